/*
 * Shows one money record read-only: initView fills four text views from the record held in
 * JConstant.financeModel, which FinanceListActivity.onItemClick assigns just before starting this
 * screen, so that field must be set before launch.
 */
package com.solmerel.tyjxc.function.financial;

import android.os.Bundle;
import android.widget.TextView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.view.HeaderView;

/**
 * 资金明细
 */
public class FinanceDetailActivity extends TitleActivity {

	private TextView mDateTextView;
	private TextView mHandlersTextView;
	private TextView mMoneyTextView;
	private TextView mCommentTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setLeftText("返回");
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.finance_detail);
		
		mDateTextView = (TextView)findViewById(R.id.date);
		mHandlersTextView = (TextView)findViewById(R.id.handlers);
		mMoneyTextView = (TextView)findViewById(R.id.money);
		mCommentTextView = (TextView)findViewById(R.id.comment);
		
		mDateTextView.setText(JConstant.financeModel.getDate());
		// The record must carry a user, since its name is read through getUser() with no check.
		mHandlersTextView.setText(JConstant.financeModel.getUser().getName());
		// Concatenating with an empty string turns the amount into text, e.g. 12.5 becomes "12.5",
		// so setText gets a String.
		mMoneyTextView.setText(JConstant.financeModel.getAmount() + "");
		mCommentTextView.setText(JConstant.financeModel.getRemark());
	}
}
