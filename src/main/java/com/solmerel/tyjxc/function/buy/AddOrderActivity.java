/*
 * Entry form for creating or editing the order held in the shared JConstant.orderModel. Each
 * onResume rebuilds the goods rows from that order, sums price times quantity into the total and
 * refreshes the labels and header fields. Tapping a row or the add view puts the goods into
 * JConstant.addGoodsModel, storeModel and goodModel, then opens AddGoodActivity. The company
 * button opens CompanyListActivity, which sets the order's custom, and a scan result fills the
 * order number. The "完成" header text runs submit, which copies the fields back into orderModel,
 * checks custom and goods, sends updateOrder or addOrder and finishes on the reply.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.AddGoodsModel;
import com.solmerel.tyjxc.util.TimeUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 添加或修改单据
 * 
 */
public class AddOrderActivity extends TitleActivity {

	private LayoutInflater mInflater;
	private EditText mDateEditText;
	private EditText mNumEditText;
	private Button mCompanyEditText;
	private EditText mTotalEditText;
	private EditText mRealEditText;
	private EditText mRemarkEditText;
	private TextView mRealTextView;
	private TextView mTotalTextView;
	private View mAddEditText;
	/** Set once the form has been filled from the order, so that later resumes keep typed values. */
	private boolean mFilled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");
		mInflater = LayoutInflater.from(this);
	}

	/**
	 * The title id received as mRid decides the mode, and submit uses it to choose updateOrder
	 * over addOrder.
	 */
	private boolean isModifyOrder() {
		return mRid == R.string.c_modify_order;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 将所有商品加到列表中
		LinearLayout layout = (LinearLayout) findViewById(R.id.order_input_list);

		// Rows are rebuilt on every resume because goods may have been added or changed in
		// AddGoodActivity; without clearing, earlier rows would stay and be duplicated.
		layout.removeAllViews();

		ArrayList<AddGoodsModel> list = JConstant.orderModel.getGoodsList();
		double totalSum = 0;
		for (int i = 0; i < list.size(); i++) {
			final AddGoodsModel model = list.get(i);
			View v = mInflater.inflate(R.layout.good_item, null);
			layout.addView(v);

			TextView nameTextView = (TextView) v.findViewById(R.id.name);
			TextView priceTextView = (TextView) v.findViewById(R.id.price);
			TextView numTextView = (TextView) v.findViewById(R.id.num);
			TextView storeTextView = (TextView) v.findViewById(R.id.store);
			TextView sumTextView = (TextView) v.findViewById(R.id.sum);

			// Example: price 2.5 and quantity 4 give sum 10.0, shown as "10.0" and added to
			// totalSum.
			double sum = model.getPrice() * model.getQuantity();
			nameTextView.setText(getString(R.string.good_item_name, model.getGoods().getName()));
			priceTextView.setText(getString(R.string.good_item_price, model.getPrice() + ""));
			totalSum += sum;
			numTextView.setText(getString(R.string.good_item_num, model.getQuantity() + ""));
			// A row whose goods have no warehouse shows "无".
			String vWareHouse = "无";
			if (model.getWarehouse() != null) {
				vWareHouse = model.getWarehouse().getName();
			}
			storeTextView.setText(getString(R.string.good_item_store, vWareHouse));
			sumTextView.setText(getString(R.string.good_item_sum, sum + ""));
			// The tag carries the row's own model, so the listener reads that object back rather
			// than a loop variable.
			v.setTag(model);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The object from the order's list is passed as is, not a copy.
					JConstant.addGoodsModel = (AddGoodsModel) v.getTag();
					JConstant.storeModel = JConstant.addGoodsModel.getWarehouse();
					JConstant.goodModel = JConstant.addGoodsModel.getGoods();
					Intent intent = new Intent(AddOrderActivity.this, AddGoodActivity.class);
					intent.putExtra("rid",
							TitleUtil.getAddGoodsTitle(JConstant.orderModel.getType()));
					startActivity(intent);
				}
			});
		}
		// The defaults set in initView are kept unless the order already has a non-empty date or
		// number, which is shown on the first resume only.
		if (!mFilled && JConstant.orderModel.getDate() != null && JConstant.orderModel.getDate().length() > 0) {
			mDateEditText.setText(JConstant.orderModel.getDate());
		}
		if (!mFilled && JConstant.orderModel.getOrderNo() != null && JConstant.orderModel.getOrderNo().length() > 0) {
			mNumEditText.setText(JConstant.orderModel.getOrderNo());
		}
		// Unlike the date and number, the name is refreshed on every resume, so a company picked
		// in CompanyListActivity shows on return; getCustom() must not be null here, whereas
		// isCustomEmpty tolerates that.
		if (!StringUtils.isEmpty(JConstant.orderModel.getCustom().getName())) {
			mCompanyEditText.setText(JConstant.orderModel.getCustom().getName());
		}
		// The real amount starts out equal to the computed total. A stored non-zero real amount
		// then overrides it. Both are set only when the total has changed, so a typed real amount
		// is kept on return. A zero total leaves both fields as they were.
		boolean totalChanged = !(totalSum + "").equals(mTotalEditText.getText() + "");
		// Example: the field shows "10.0" and the sum is still 10.0, so totalChanged is false and
		// a typed real amount stays; adding goods to reach 15.0 writes "15.0" into both fields.
		if (totalSum != 0 && totalChanged) {
			mTotalEditText.setText(totalSum + "");
			mRealEditText.setText(totalSum + "");
		}
		if (totalChanged && JConstant.orderModel.getReally() != 0) {
			mRealEditText.setText(JConstant.orderModel.getReally() + "");
		}

		// The remark is copied only on the first resume, so text typed before leaving for another
		// screen survives the return.
		if (!mFilled) mRemarkEditText.setText(JConstant.orderModel.getRemark());
		mFilled = true;

		// Buy and sell-back orders use the "out" labels; every other type uses the "in" labels.
		if (JConstant.orderModel.getType() == JConstant.ORDER_TYPE_BUY || JConstant.orderModel.getType() == JConstant.ORDER_TYPE_SELL_BACK) {
			mRealTextView.setText(R.string.order_real_out);
			mTotalTextView.setText(R.string.order_total_out);
		} else {
			mRealTextView.setText(R.string.order_real_in);
			mTotalTextView.setText(R.string.order_total_in);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The scan launch is the only startActivityForResult here, so the request code is not
		// checked; the scanner's "result" extra becomes the order number.
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String scanResult = bundle.getString("result");
			mNumEditText.setText(scanResult);
		}

	}

	/**
	 * Formats the resource string with s as its single argument; calls passing a String resolve to
	 * this overload rather than Context's varargs form.
	 */
	private String getString(int rid, String s) {
		Resources res = getResources();
		return String.format(res.getString(rid), s);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.add_order);

		mDateEditText = (EditText) findViewById(R.id.order_date);
		mNumEditText = (EditText) findViewById(R.id.order_num);
		mCompanyEditText = (Button) findViewById(R.id.order_company);
		mTotalEditText = (EditText) findViewById(R.id.order_total);
		mRealEditText = (EditText) findViewById(R.id.order_real);
		mRemarkEditText = (EditText) findViewById(R.id.order_comment);
		mRealTextView = (TextView) findViewById(R.id.real);
		mTotalTextView = (TextView) findViewById(R.id.total);
		mAddEditText = findViewById(R.id.order_add);

		// Both defaults come from one Date, formatted two ways; onResume replaces them on the
		// first resume when the order already has a date or number.
		Date date = new Date();
		mDateEditText.setText(TimeUtil.getDateString1(date));
		mNumEditText.setText(TimeUtil.getDateString2(date));

		mScanView = findViewById(R.id.order_scan);
		mScanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 打开扫描界面扫描条形码或二维码
				Intent openCameraIntent = new Intent(AddOrderActivity.this, CaptureActivity.class);
				startActivityForResult(openCameraIntent, 0);
			}
		});

		// 选择客户
		mCompanyEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddOrderActivity.this, CompanyListActivity.class);
				intent.putExtra("rid", R.string.list_custom_title);
				startActivity(intent);
			}
		});
		// 添加商品
		mAddEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A fresh goods entry, with whatever warehouse and goods its getters give, is
				// shared through the same three JConstant fields that a row click uses.
				JConstant.addGoodsModel = new AddGoodsModel();
				JConstant.storeModel = JConstant.addGoodsModel.getWarehouse();
				JConstant.goodModel = JConstant.addGoodsModel.getGoods();

				Intent intent = new Intent(AddOrderActivity.this, AddGoodActivity.class);
				intent.putExtra("rid", TitleUtil.getAddGoodsTitle(JConstant.orderModel.getType()));
				startActivity(intent);
			}
		});
	}

	private View mScanView;

	/**
	 * Any exception, such as a null custom or null name, counts as empty, so submit shows
	 * error_no_custom instead of failing.
	 */
	private boolean isCustomEmpty() {
		boolean result = true;

		try {
			String customName = JConstant.orderModel.getCustom().getName();
			if (customName.length() != 0) {
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * A null goods list raises an exception here and is treated as no goods.
	 */
	private boolean isGoodsEmpty() {
		boolean result = true;

		try {
			if (JConstant.orderModel.getGoodsList().size() != 0) {
				result = false;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * The fields are written into orderModel before validation, so they stay in the order even
	 * when the submit is refused.
	 */
	protected void submit() {
		JConstant.orderModel.setDate((mDateEditText.getText() + ""));
		JConstant.orderModel.setOrderNo((mNumEditText.getText() + ""));
		JConstant.orderModel.setRemark((mRemarkEditText.getText() + ""));

		try {
			// Unparsable text such as "abc" throws NumberFormatException, which is caught;
			// setTotal is skipped and the previous total stays.
			double total = Double.parseDouble(mTotalEditText.getText() + "");
			JConstant.orderModel.setTotal(total);

		} catch (Exception e) {
		}
		try {
			double real = Double.parseDouble(mRealEditText.getText() + "");
			JConstant.orderModel.setReally(real);
		} catch (Exception e) {
		}

		// Custom is checked before goods, so at most one toast appears.
		if (isCustomEmpty()) {
			Toast.makeText(this, R.string.error_no_custom, Toast.LENGTH_LONG).show();
		} else if (isGoodsEmpty()) {
			Toast.makeText(this, R.string.error_no_goods, Toast.LENGTH_LONG).show();
		} else {
			if (isModifyOrder()) {
				SocketMgr.getInstance().updateOrder(JConstant.orderModel,
						new OnSocketDataBackListener() {

							@Override
							public void onError(PomeloMessage.Message msg) {
								// On error the message is shown and the screen stays open for
								// another try.
								showErrorMsg(msg);
							}

							@Override
							public void onData(PomeloMessage.Message msg) {
								finish();
							}
						});
			} else {
				SocketMgr.getInstance().addOrder(JConstant.orderModel,
						new OnSocketDataBackListener() {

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
		}
	}

	@Override
	protected void onRightClick() {
		submit();
	}
}
