/*
 * Form for entering one income or expense record: initView prefills the date field with today, and
 * the header's right button calls submit. submit validates the amount, builds a socket
 * FinanceModel and hands it to add, which sends it through SocketMgr. The screen closes only when
 * the server replies with data; on an error it stays open and shows the message.
 */
package com.solmerel.tyjxc.function.financial;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.FinanceModel;
import com.solmerel.tyjxc.util.TimeUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.Date;

/**
 * 款项
 */
public class FinanceInOutActivity extends TitleActivity {

	private EditText mDateEditText;
	private EditText mMoneyEditText;
	private EditText mCommentEditText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.money_inout);
		
		mDateEditText = (EditText)findViewById(R.id.date);
		mMoneyEditText = (EditText)findViewById(R.id.money);
		mCommentEditText = (EditText)findViewById(R.id.comment);
		
		Date date = new Date();
		mDateEditText.setText(TimeUtil.getDateString1(date));
		
	}
	
	protected void submit() {
		
		String date = mDateEditText.getText() + "";
		String money = mMoneyEditText.getText() + "";
		String comment = mCommentEditText.getText() + "";
		
		double m = 0;
		// Unparseable text leaves m at 0, so the check below rejects it together with an explicit
		// zero; "abc" and "0" both show the no-money toast, while a negative amount passes.
		try {
			m = Double.parseDouble(money);
		} catch (Exception e) {
			
		}
		if (m == 0) {
			Toast.makeText(this, R.string.error_no_money, Toast.LENGTH_LONG).show();
			return;
		}
		
		FinanceModel model = new FinanceModel();
		model.setAmount(m);
		model.setDate(date);
		model.setRemark(comment);
		
		// mRid comes from the inherited TitleActivity; the income menu id maps to type 2 and any
		// other value, such as the expense entry's id, maps to type 1.
		if (mRid == R.string.financial_normal_in) {
			model.setType(2);
		} else {
			model.setType(1);
		}
		
		add(model);
	}
	
	private void add(FinanceModel model) {
		SocketMgr.getInstance().addMoneyRecord(model, new OnSocketDataBackListener() {
			
			@Override
			public void onError(PomeloMessage.Message msg) {
				showErrorMsg(msg);
			}
			
			@Override
			public void onData(PomeloMessage.Message msg) {
				
				// Finishing only on a data reply means a failed save leaves the entered values on
				// screen for another try.
				finish();
			}
		});
	}
	
	@Override
	protected void onRightClick() {
		submit();
	}
	
}
