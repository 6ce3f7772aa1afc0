/*
 * Lists stock records of one kind, fetched over the socket, and lets a row be deleted by swiping
 * it. The refresh base class calls query, which turns mRid into a numeric record type, and
 * parserMessage turns the reply's "object" array into StoreRecordModel items. initAdapter attaches
 * a swipe listener whose delete callback sends a delete request and removes the row locally. Item
 * clicks, dismiss and slip-limit callbacks do nothing here.
 */
package com.solmerel.tyjxc.function.store;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.function.buy.SlipLimitedListViewTouchListener;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.StoreRecordAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreRecordModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class StoreRecordListActivity extends RefreshActivity<StoreRecordModel>
		implements SlipLimitedListViewTouchListener.OnSlipLimitedListener,
		SlipLimitedListViewTouchListener.OnDismissCallback {

	/**
	 * Created in initAdapter; the same object handles touches and also supplies the list's scroll
	 * listener.
	 */
	private SlipLimitedListViewTouchListener mSlipLimitedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setLeftText("返回");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
	}

	@Override
	protected void query(QueryModel model, OnSocketDataBackListener listener) {
		// The title resource picks the record type: initial is 1, profit is 2 and loss is 3. Any
		// other mRid falls through with the default of 1.
		int type = 1;
		switch (mRid) {
		case R.string.store_init_query:
			type = 1;
			break;
		case R.string.store_profit_query:
			type = 2;
			break;
		case R.string.store_loss_query:
			type = 3;
			break;
		}
		model.setType(type);
		SocketMgr.getInstance().listStoreRecord(model, listener);
	}

	@Override
	public void initAdapter() {
		mAdapter = new StoreRecordAdapter(getBaseContext());
		mSlipLimitedListener = new SlipLimitedListViewTouchListener(mListView, this, this);
		mListView.setOnTouchListener(mSlipLimitedListener);
		mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
	}

	@Override
	public ArrayList<StoreRecordModel> parserMessage(PomeloMessage.Message msg) {
		// If the body has no "object" array, or parsing fails, the exception is printed and the
		// empty list made before the try is returned.
		Gson gson = new Gson();
		ArrayList<StoreRecordModel> vList = new ArrayList<>();
		try {
			String temp = msg.getBodyJson().getJSONArray("object").toString();
			vList = gson.fromJson(temp, new TypeToken<ArrayList<StoreRecordModel>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vList;
	}

	@Override
	public void onDismiss(ListView listView, int[] reverseSortedPositions) {
	}

	@Override
	public void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean isLimited) {
	}

	@Override
	public void onDelete(int pos) {

		// The incoming position is shifted down by one before indexing the adapter, so position 1
		// refers to adapter item 0.
		Object model = mAdapter.getItem(pos - 1);

		// No listener is passed, so the reply is never handled, and the row is removed below
		// whatever the server answers.
		SocketMgr.getInstance().delStoreRecord(model, null);

		mAdapter.remove(pos - 1);
		mAdapter.notifyDataSetChanged();

		LogUtil.l(pos - 1);

	}

}
