/*
 * Binds OrderModel entries to order_item rows showing date, customer, total and real amounts, and
 * order number. The order type decides whether the amounts use outgoing or incoming wording. Every
 * field is filled through the private one-placeholder getString formatter.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.model.OrderModel;

public class OrderAdapter extends JBaseAdapter<OrderModel> {

	public OrderAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.order_item, null);
		OrderModel orderModel = mList.get(position);
		TextView date = (TextView) view.findViewById(R.id.date);
		TextView custom = (TextView) view.findViewById(R.id.custom);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView realprice = (TextView) view.findViewById(R.id.realprice);
		TextView num = (TextView) view.findViewById(R.id.num);
		
		date.setText(getString(R.string.order_item_date, orderModel.getDate()));
		// The customer line is set only when both the custom object and its id exist. Otherwise
		// the freshly inflated view keeps the layout's default text.
		if(orderModel.getCustom() != null && orderModel.getCustom().get_id() != null) {
			custom.setText(getString(R.string.order_item_custom, orderModel.getCustom().getName()));			
		}
		// ORDER_TYPE_BUY and ORDER_TYPE_SELL_BACK use the _out strings. Every other type value
		// falls through to the _in strings.
		if(orderModel.getType()==JConstant.ORDER_TYPE_BUY || orderModel.getType()==JConstant.ORDER_TYPE_SELL_BACK) {
			price.setText(getString(R.string.order_item_total_out, orderModel.getTotal()+""));
			realprice.setText(getString(R.string.order_item_real_out, orderModel.getReally()+""));
		}else{
			price.setText(getString(R.string.order_item_total_in, orderModel.getTotal()+""));
			realprice.setText(getString(R.string.order_item_real_in, orderModel.getReally()+""));
		}
		// getOrderNo() is passed without conversion, so it must already be a String to match
		// getString(int, String).
		num.setText(getString(R.string.order_item_num, orderModel.getOrderNo()));
		return view;
	}

	private String getString(int rid, String content) {
		Resources res = mContext.getResources();
		return String.format(res.getString(rid), content);
	}
}
