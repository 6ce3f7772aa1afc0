/*
 * Lists stored money records through the inherited refresh flow: query sends the QueryModel to
 * listMoneyRecord, parserMessage turns the reply's "object" array into FinanceModel items, and
 * FinanceAdapter shows them. Tapping a row publishes that record in JConstant.financeModel for
 * FinanceDetailActivity. onDelete removes a record from the server and from the adapter at once.
 */
package com.solmerel.tyjxc.function.financial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.SlipLimitedListViewTouchListener;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.FinanceAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.FinanceModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class FinanceListActivity extends RefreshActivity<FinanceModel> implements SlipLimitedListViewTouchListener.OnSlipLimitedListener, SlipLimitedListViewTouchListener.OnDismissCallback{


	private SlipLimitedListViewTouchListener mSlipLimitedListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setLeftText("返回");
	}
	
	/**
	 * Because of the header row, position 1 maps to mList index 0. The record is assigned to
	 * JConstant.financeModel before the intent starts because the detail screen reads it from
	 * there.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// the list view has one header row
		JConstant.financeModel = mList.get(arg2 - 1);
		Intent intent = new Intent(this, FinanceDetailActivity.class);
		intent.putExtra("rid", R.string.financial_detail);
		startActivity(intent);
	}

	@Override
	protected void query(QueryModel model, OnSocketDataBackListener listener) {
		
		SocketMgr.getInstance().listMoneyRecord(model, listener);
	}

	@Override
	public void initAdapter() {
		mAdapter = new FinanceAdapter(getBaseContext());
		
		// This activity is passed twice, as the slip listener and as the dismiss callback, and the
		// same touch listener object also supplies the list's scroll listener.
		mSlipLimitedListener = new SlipLimitedListViewTouchListener(mListView, this, this);
		mListView.setOnTouchListener(mSlipLimitedListener);
		mListView.setOnScrollListener(mSlipLimitedListener.makeScrollListener());
	}

	@Override
	public ArrayList<FinanceModel> parserMessage(PomeloMessage.Message msg) {
		
		Gson gson = new Gson();
		ArrayList<FinanceModel> vList = new ArrayList<FinanceModel>();
		try {
			String temp = msg.getBodyJson().getJSONArray("object").toString();
			// The TypeToken keeps the generic element type so that Gson builds FinanceModel
			// objects rather than plain maps.
			vList = gson.fromJson(temp, new TypeToken<ArrayList<FinanceModel>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vList;
	}


	@Override
	public void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean isLeftSlip) {
		
	}

	@Override
	public void onDelete(int pos) {
		// pos counts the header row, so pos 3 removes adapter item 2. The delete request passes a
		// null listener, so the server's answer is not observed, and the row is removed locally
		// without waiting for it.
		Object model = mAdapter.getItem(pos - 1);
		SocketMgr.getInstance().delMoneyRecord(model, null);
		mAdapter.remove(pos - 1);
		mAdapter.notifyDataSetChanged();
		LogUtil.l(pos - 1);
	}

	@Override
	public void onDismiss(ListView listView, int[] reverseSortedPositions) {
		
	}
}
