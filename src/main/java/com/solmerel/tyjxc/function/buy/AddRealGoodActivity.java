/*
 * Form for creating or editing the goods record held in JConstant.goodModel. onCreate fills the
 * fields from that model, and the scan icon opens CaptureActivity, whose result becomes the bar
 * code. The "完成" header text runs submit: it writes the fields back into the same model object,
 * requires a name and then sends addGood or updateGood according to mRid. The screen closes when
 * the server sends data; an error shows a message and keeps the form open.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.zxing.activity.CaptureActivity;

/**
 * 添加商品
 * 
 */
public class AddRealGoodActivity extends TitleActivity {
	private EditText mNameEditText;
	private ImageView mScanImageView;
	private EditText mNumEditText;
	private EditText mTypeEditText;
	private EditText mUnitEditText;
	private EditText mInPriceEditText;
	private EditText mOutPriceEditText;
	private EditText mAddressEditText;
	private EditText mCommentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");

		// The fields read here are assigned in initView, so that must have run before
		// super.onCreate returns; JConstant.goodModel must also be set before this screen starts.
		mNameEditText.setText(JConstant.goodModel.getName());
		mNumEditText.setText(JConstant.goodModel.getBarCode());
		mTypeEditText.setText(JConstant.goodModel.getFormat());
		mUnitEditText.setText(JConstant.goodModel.getUnit());
		// A zero price is left blank instead of showing "0.0".
		if (JConstant.goodModel.getInPrice() != 0) {
			mInPriceEditText.setText(JConstant.goodModel.getInPrice() + "");
		}
		if (JConstant.goodModel.getOutPrice() != 0) {
			mOutPriceEditText.setText(JConstant.goodModel.getOutPrice() + "");
		}
		mAddressEditText.setText(JConstant.goodModel.getOriginPlace());
		mCommentEditText.setText(JConstant.goodModel.getRemark());
	}

	protected void submit() {
		GoodModel model = JConstant.goodModel;
		// Name and bar code go into the shared model before the name check, so an empty name is
		// stored there even when nothing is sent.
		model.setName(mNameEditText.getText() + "");
		model.setBarCode(mNumEditText.getText() + "");

		// JConstant.goodModel is the same object as model, so this reads the name just written.
		if (JConstant.goodModel.getName().length() == 0) {
			Toast.makeText(this, R.string.error_no_goodname, Toast.LENGTH_LONG).show();
		} else {
			try {
				// Blank or unparsable text becomes 0; for example "12,5" fails to parse and stores
				// 0, which onCreate would show as an empty field.
				double outprice = Double.parseDouble(mOutPriceEditText.getText() + "");
				model.setOutPrice(outprice);
			} catch (Exception e) {
				model.setOutPrice(0);
			}

			try {
				double inprice = Double.parseDouble(mInPriceEditText.getText() + "");
				model.setInPrice(inprice);
			} catch (Exception e) {
				model.setInPrice(0);
			}

			model.setOriginPlace(mAddressEditText.getText() + "");
			model.setUnit(mUnitEditText.getText() + "");
			model.setFormat(mTypeEditText.getText() + "");
			model.setRemark(mCommentEditText.getText() + "");
			// mRid equal to modify_good selects update; any other title adds a new goods record.
			if (mRid == R.string.modify_good) {
				update(model);
			} else {
				add(model);
			}
		}
	}

	private void add(GoodModel model) {
		SocketMgr.getInstance().addGood(model, new OnSocketDataBackListener() {

			@Override
			public void onError(PomeloMessage.Message msg) {
				showErrorMsg(msg);
			}

			@Override
			public void onData(PomeloMessage.Message msg) {
				finish();
			}
		});
	}

	private void update(GoodModel model) {
		SocketMgr.getInstance().updateGood(model, new OnSocketDataBackListener() {

			@Override
			public void onError(PomeloMessage.Message msg) {
				showErrorMsg(msg);
			}

			// Only an update shows a success toast before closing; an add closes without one.
			@Override
			public void onData(PomeloMessage.Message msg) {
				Toast.makeText(getApplicationContext(), R.string.modify_good_success,
						Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		setContentView(R.layout.add_real_good);
		mNameEditText = (EditText) findViewById(R.id.add_real_name);
		mScanImageView = (ImageView) findViewById(R.id.scan);
		mNumEditText = (EditText) findViewById(R.id.add_real_num);
		mTypeEditText = (EditText) findViewById(R.id.add_real_type2);
		mUnitEditText = (EditText) findViewById(R.id.add_real_unit);
		mInPriceEditText = (EditText) findViewById(R.id.add_real_inprice);
		mOutPriceEditText = (EditText) findViewById(R.id.add_real_outprice);
		mAddressEditText = (EditText) findViewById(R.id.add_real_address);
		mCommentEditText = (EditText) findViewById(R.id.add_real_comment);

		mScanImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent(AddRealGoodActivity.this, CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the scan uses startActivityForResult here, so any OK result is taken as a bar code.
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String scanResult = bundle.getString("result");
			mNumEditText.setText(scanResult);
		}

	}

	@Override
	protected void onRightClick() {
		submit();
	}
}
