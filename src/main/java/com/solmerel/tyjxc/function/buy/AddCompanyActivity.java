/*
 * Form screen that shows and edits the counterparty record held in JConstant.custom, then sends it
 * to the server as a new record or as an update. onCreate fills the fields from the shared model.
 * The type button opens a picker that writes the chosen type index straight into that model. The
 * header's right text triggers submit, which copies the text fields back and uses mRid to choose
 * between add and update. Both requests close the screen on success and keep it open with the
 * error message on failure.
 */
package com.solmerel.tyjxc.function.buy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;

public class AddCompanyActivity extends TitleActivity {

	private EditText mNameEditText;
	private Button mTypeEditText;
	private EditText mTaxEditText;
	private EditText mBankEditText;
	private EditText mBankNumEditText;
	private EditText mAddressEditText;
	private EditText mContactEditText;
	private EditText mPhoneEditText;
	private EditText mCommentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");
		// The caller must have set JConstant.custom, and initView must have bound the fields by
		// now, so the form always starts from the shared model's current values.
		updateUI(JConstant.custom);
	}

	private void updateUI(Custom custom) {
		mNameEditText.setText(custom.getName());
		String type = "";
		// Type codes: 0 is supplier and customer, 1 is supplier, 2 is customer; any other value
		// leaves the button blank.
		switch (custom.getType()) {
		case 0:
			type = "供货商&客户";
			break;
		case 1:
			type = "供货商";
			break;
		case 2:
			type = "客户";
			break;
		}
		mTypeEditText.setText(type);
		mTaxEditText.setText(custom.getTaxNum());
		mBankEditText.setText(custom.getBankName());
		mBankNumEditText.setText(custom.getBankNum());
		mAddressEditText.setText(custom.getAddress());
		mContactEditText.setText(custom.getContact());
		mPhoneEditText.setText(custom.getMobilePhone());
		mCommentEditText.setText(custom.getRemark());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.add_company);

		mNameEditText = (EditText) findViewById(R.id.company_name);
		mTypeEditText = (Button) findViewById(R.id.company_type);
		mTaxEditText = (EditText) findViewById(R.id.company_tax_num);
		mBankEditText = (EditText) findViewById(R.id.company_bank);
		mBankNumEditText = (EditText) findViewById(R.id.company_bank_num);
		mAddressEditText = (EditText) findViewById(R.id.company_address);
		mContactEditText = (EditText) findViewById(R.id.company_contact);
		mPhoneEditText = (EditText) findViewById(R.id.company_phone);
		mCommentEditText = (EditText) findViewById(R.id.company_comment);

		mTypeEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The order matches the type codes in updateUI, so the tapped index is stored
				// directly as the type: tapping the third item stores 2, customer.
				final String[] types = { "供货商&客户", "供货商", "客户" };
				// The dialog always preselects the first item, whatever type the record currently
				// has.
				new AlertDialog.Builder(AddCompanyActivity.this)
						.setTitle("选择客户类型")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(types, 0,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										mTypeEditText.setText(types[which]);
										// The type goes into the shared model at once rather than
										// at submit, so it stays changed even if the screen is
										// left without pressing done.
										JConstant.custom.setType(which);
										dialog.dismiss();
									}
								}).show();
			}
		});

	}

	/**
	 * Only an empty name is refused; every other field may be empty. The fields are written into
	 * the shared model before any request, so after a failed request the model already holds the
	 * edited values.
	 */
	protected void submit() {
		Custom model = JConstant.custom;
		String name = "" + mNameEditText.getText();
		if (name.length() == 0) {
			Toast.makeText(this, R.string.error_no_customname,
					Toast.LENGTH_LONG).show();
			return;
		}
		model.setName(name);
		model.setAddress("" + mAddressEditText.getText());
		model.setBankName("" + mBankEditText.getText());
		model.setBankNum("" + mBankNumEditText.getText());
		model.setContact("" + mContactEditText.getText());
		model.setMobilePhone("" + mPhoneEditText.getText());
		model.setRemark("" + mCommentEditText.getText());
		model.setTaxNum("" + mTaxEditText.getText());

		// R.string.modify_company chooses an update of the existing record; any other mRid creates
		// a new one.
		if (mRid == R.string.modify_company) {
			update(model);
		} else {
			add(model);
		}
	}

	/**
	 * On failure the screen stays open and the edits are kept; on success it closes.
	 */
	private void add(Custom model) {
		SocketMgr.getInstance().addCustom(model, new OnSocketDataBackListener() {

			@Override
			public void onError(PomeloMessage.Message message) {
				showErrorMsg(message);
			}

			@Override
			public void onData(PomeloMessage.Message message) {
				finish();
			}
		});
	}

	private void update(Custom model) {
		SocketMgr.getInstance().updateCustom(model,
				new OnSocketDataBackListener() {

					@Override
					public void onError(PomeloMessage.Message message) {
						showErrorMsg(message);
					}

					@Override
					public void onData(PomeloMessage.Message message) {
						finish();
					}
				});
	}

	@Override
	protected void onRightClick() {
		submit();
	}

}
