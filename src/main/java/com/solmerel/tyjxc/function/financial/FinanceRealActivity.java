/*
 * Shows receipts and payments summed per customer: query requests rows through receivePay, and
 * parserMessage decodes the reply, rewrites each row's total or really field according to its
 * order type, then folds the rows into one entry per customer with addToList before
 * FinanceRealAdapter shows them. Tapping a row does nothing.
 */
package com.solmerel.tyjxc.function.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.refresh.RefreshActivity;
import com.solmerel.tyjxc.main.adapter.FinanceRealAdapter;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.FinanceModelq;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

/**
 * 收付
 */
public class FinanceRealActivity extends RefreshActivity<FinanceModelq> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setLeftText("返回");
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	protected void query(QueryModel model, OnSocketDataBackListener listener) {
		
		SocketMgr.getInstance().receivePay(model, listener);
	}
	
	// merges records of the same customer into one entry
	private void addToList(ArrayList<FinanceModelq> list, FinanceModelq modelq) {
		// The first row seen for a customer becomes that customer's entry and is changed in place
		// by later rows; the scan is linear, so n rows cost up to n² comparisons.
		boolean exsit = false;
		for (int i = 0; i < list.size(); i++) {
			FinanceModelq temp = list.get(i);
			// Customers are matched on the nested id string. For example, two rows for one
			// customer with really 30 and 50 and total 100 and 200 become one entry with really 80
			// and total 300.
			if (temp.getCustom().get_id().get_id().equals(modelq.getCustom().get_id().get_id())) {
				temp.setReally(temp.getReally() + modelq.getReally());
				temp.setTotal(temp.getTotal() + modelq.getTotal());
				exsit = true;
				break;
			}
		}
		if (!exsit) {
			list.add(modelq);
		}
	}
	

	@Override
	public void initAdapter() {
		mAdapter = new FinanceRealAdapter(getBaseContext());
	}

	@Override
	public ArrayList<FinanceModelq> parserMessage(PomeloMessage.Message msg) {
		
		Gson gson = new Gson();
		ArrayList<FinanceModelq> vList = new ArrayList<FinanceModelq>();
		try {
			String temp = msg.getBodyJson().getJSONArray("object").toString();
			vList = gson.fromJson(temp, new TypeToken<ArrayList<FinanceModelq>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Merged rows go into a fresh list, so each customer appears exactly once in the result.
		ArrayList<FinanceModelq> list = new ArrayList<FinanceModelq>();
		
		for (int i = 0; i < vList.size(); i++) {
			FinanceModelq modelq = vList.get(i);
			// For buys and sales returns, total becomes total minus really; for other types,
			// really becomes it. A buy with total 100 and really 30 ends with total 70 and really
			// 30, while a sale with the same numbers ends with total 100 and really 70.
			if (modelq.getType() == JConstant.ORDER_TYPE_BUY || modelq.getType() == JConstant.ORDER_TYPE_SELL_BACK) {
				modelq.setTotal(modelq.getTotal() - modelq.getReally());
			} else {
				modelq.setReally(modelq.getTotal() - modelq.getReally());
			}
			addToList(list, modelq);
		}
		
		return list;
	}
}
