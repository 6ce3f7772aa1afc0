/*
 * Lists warehouse status rows fetched over the socket, opens a detail screen when a row is tapped,
 * and deletes a row on swipe. The refresh base class calls query, which passes the model unchanged
 * to listStoreStatus. parserMessage turns the reply's "object" array into StoreModel items. A tap
 * writes the chosen warehouse id into the shared JConstant field and then starts
 * StoreDetailActivity, which receives only the title resource.
 */
package com.solmerel.tyjxc.function.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.SlipLimitedListViewTouchListener;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.StoreStatusAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class StoreStatusActivity extends RefreshActivity<StoreModel>
		implements SlipLimitedListViewTouchListener.OnSlipLimitedListener,
		SlipLimitedListViewTouchListener.OnDismissCallback {

	private SlipLimitedListViewTouchListener mSlipLimitedListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setLeftText("返回");
	}

	/**
	 * 打开详情
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// The tapped position is one ahead of the list index, so position 1 reads mList item 0.
		StoreModel model = mList.get(arg2 - 1);
		// StoreDetailActivity gets the id from this static field, not from the intent, so the
		// field must be set before startActivity.
		JConstant.warehouseId = model.get_id();

		Intent intent = new Intent(this, StoreDetailActivity.class);
		intent.putExtra("rid", R.string.store_detail);
		startActivity(intent);
	}

	@Override
	protected void query(QueryModel model, OnSocketDataBackListener listener) {
		SocketMgr.getInstance().listStoreStatus(model, listener);
	}

	@Override
	public void initAdapter() {
		mAdapter = new StoreStatusAdapter(getBaseContext());
		// One listener object handles both touch events and scrolling for the list.
		mSlipLimitedListener = new SlipLimitedListViewTouchListener(mListView, this, this);
		mListView.setOnTouchListener(mSlipLimitedListener);
		mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
	}

	@Override
	public ArrayList<StoreModel> parserMessage(PomeloMessage.Message msg) {
		Gson gson = new Gson();
		ArrayList<StoreModel> vList = new ArrayList<>();
		try {
			// Any parse error leaves the empty list created above as the result.
			String temp = msg.getBodyJson().getJSONArray("object").toString();
			vList = gson.fromJson(temp, new TypeToken<ArrayList<StoreModel>>() {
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

		// Uses the same offset of one as onItemClick. The delete request has no listener, and the
		// row is dropped locally at once.
		Object model = mAdapter.getItem(pos - 1);

		SocketMgr.getInstance().delStore(model, null);

		mAdapter.remove(pos - 1);
		mAdapter.notifyDataSetChanged();

		LogUtil.l(pos - 1);

	}

}
