/*
 * Fills the purchase menu list of BaseFunctionListviewFragment with five entries in a fixed order.
 * Both input entries replace JConstant.orderModel with a new OrderModel of the matching type, then
 * open AddOrderActivity with a title from TitleUtil. Both query entries open OrderListActivity and
 * pass their own title id as rid. The third entry is built with -1, -1 and has no click listener.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.main.BaseFunctionListviewFragment;
import com.solmerel.tyjxc.main.inf.JOnClickListener;
import com.solmerel.tyjxc.main.model.BuyModel;
import com.solmerel.tyjxc.socket.model.OrderModel;

public class BuyFragment extends BaseFunctionListviewFragment {
	@Override
	public void initData() {
		BuyModel m = new BuyModel(R.string.buy_input, 1);
		m.setJOnClickListener(new JOnClickListener() {
			@Override
			public void onClick(Object item) {
				Intent intent = new Intent(getActivity(), AddOrderActivity.class);
				// A new order replaces any order left from earlier editing, so the form starts
				// with no goods and no company.
				JConstant.orderModel = new OrderModel();
				JConstant.orderModel.setType(JConstant.ORDER_TYPE_BUY);
				intent.putExtra("rid", TitleUtil.getOrderTitle(JConstant.orderModel.getType()));
				getActivity().startActivity(intent);
			}
		});
		list.add(m);
		m = new BuyModel(R.string.buy_query, 1);
		// The listener is set after the entry is added, which works because the list holds the
		// same object.
		list.add(m);
		m.setJOnClickListener(new JOnClickListener() {
			@Override
			public void onClick(Object item) {
				Intent intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("rid", R.string.buy_query);
				getActivity().startActivity(intent);
			}
		});
		// This entry gets no listener, so taps on it do nothing here.
		m = new BuyModel(-1, -1);
		list.add(m);
		m = new BuyModel(R.string.buy_back_input, 1);
		m.setJOnClickListener(new JOnClickListener() {
			@Override
			public void onClick(Object item) {
				Intent intent = new Intent(getActivity(), AddOrderActivity.class);
				JConstant.orderModel = new OrderModel();
				JConstant.orderModel.setType(JConstant.ORDER_TYPE_BUY_BACK);
				intent.putExtra("rid", TitleUtil.getOrderTitle(JConstant.orderModel.getType()));
				getActivity().startActivity(intent);
			}
		});
		list.add(m);
		m = new BuyModel(R.string.buy_back_query, 1);
		list.add(m);
		m.setJOnClickListener(new JOnClickListener() {
			@Override
			public void onClick(Object item) {
				Intent intent = new Intent(getActivity(), OrderListActivity.class);
				intent.putExtra("rid", R.string.buy_back_query);
				getActivity().startActivity(intent);
			}
		});
	}
}
