/*
 * Form screen for one goods line of the order in JConstant.orderModel: the good, its warehouse,
 * quantity, unit price and remark. The good and the warehouse are chosen on list screens, which
 * this screen opens after putting a fresh model in JConstant.goodModel or storeModel. onResume
 * then reads back whatever those shared slots hold and refills the form. When no price is known,
 * it asks the server for the good by id and fills the purchase or sale price according to mRid.
 * The total is recomputed whenever the quantity or price text changes, and submit writes the form
 * into JConstant.addGoodsModel and appends that model to the order's list.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.AddGoodsModel;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;

import java.util.ArrayList;

public class AddGoodActivity extends TitleActivity {
	private Button mNameEditText;
	private Button mStoreEditText;
	private EditText mNumEditText;
	private EditText mBuyPriceEditText;
	private EditText mSumEditText;
	private EditText mCommentEditText;
	private TextView mPriceTitleTextView;
	/**
	 * The good that the form was last filled for. The line's remark, price and quantity are filled
	 * on the first show only, and the good's stored price when another good has been picked, so
	 * values typed before a picker opened are kept on return.
	 */
	private GoodModel mShownGood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An exception stops the remaining fields from being filled, with no message; the price
		// lookup and the total below still run.
		try {
			boolean first = mShownGood == null;
			// Opening the name picker replaces the shared slot with a new object, so newGood is
			// true after it. Picking only a warehouse leaves newGood false and keeps the typed
			// price.
			boolean newGood = mShownGood != JConstant.goodModel;
			mShownGood = JConstant.goodModel;
			mNameEditText.setText("" + JConstant.goodModel.getName());
			mStoreEditText.setText("" + JConstant.storeModel.getName());
			// 设置默认备注
			if (first) mCommentEditText.setText(JConstant.addGoodsModel.getRemark());
			// 设置默认单价
			if (mRid == R.string.add_buy_good || mRid == R.string.add_buy_back_good) {
				// Purchase and purchase-return titles use the good's in-price, and all others its
				// out-price; a zero price counts as unset and leaves the field alone. For example,
				// a newly picked good with inPrice 8.5 on a purchase line puts 8.5 in the field,
				// replacing what was typed.
				mPriceTitleTextView.setText(R.string.good_buy_price);
				if (newGood && JConstant.goodModel.getInPrice() != 0.0) mBuyPriceEditText.setText("" + JConstant.goodModel.getInPrice());
			} else {
				mPriceTitleTextView.setText(R.string.good_sell_price);
				if (newGood && JConstant.goodModel.getOutPrice() != 0.0) mBuyPriceEditText.setText("" + JConstant.goodModel.getOutPrice());
			}
			// A reopened line shows its own price.
			if (first && JConstant.addGoodsModel.getPrice() != 0.0) mBuyPriceEditText.setText("" + JConstant.addGoodsModel.getPrice());
			// 设置默认数量
			if (first && JConstant.addGoodsModel.getQuantity() != 0.0) mNumEditText.setText("" + JConstant.addGoodsModel.getQuantity());
		} catch (Exception ex) {

		}
		// 查询最新价格
		if (JConstant.goodModel.get_id() != null && JConstant.goodModel.get_id().length() > 0) {
			// This runs only when the good has an id and the field is still empty, meaning neither
			// the good nor the line gave a nonzero price; a price typed by hand prevents the
			// request.
			if (("" + mBuyPriceEditText.getText()).length() == 0) {
				IdModel idModel = new IdModel();
				idModel.set_id(JConstant.goodModel.get_id());
				queryGoodById(idModel);
			}
		}
		updateSum();
	}

	/**
	 * The reply's object field supplies both prices. They are saved into the shared good for later
	 * resumes, and the field is overwritten with the one matching mRid if it is nonzero, even if
	 * text was typed while waiting. A reply without those fields is ignored without any message.
	 */
	private void queryGoodById(IdModel idModel) {
		SocketMgr.getInstance().getGood(idModel, new OnSocketDataBackListener() {

			@Override
			public void onError(PomeloMessage.Message message) {
				showErrorMsg(message);
			}

			@Override
			public void onData(PomeloMessage.Message message) {
				LogUtil.l();
				try {
					double outPrice = message.getBodyJson().getJSONObject("object").getDouble("outPrice");
					double inPrice = message.getBodyJson().getJSONObject("object").getDouble("inPrice");
					JConstant.goodModel.setOutPrice(outPrice);
					JConstant.goodModel.setInPrice(inPrice);
					// 设置默认单价
					if (mRid == R.string.add_buy_good || mRid == R.string.add_buy_back_good) {
						mPriceTitleTextView.setText(R.string.good_buy_price);
						if (JConstant.goodModel.getInPrice() != 0.0) mBuyPriceEditText.setText("" + JConstant.goodModel.getInPrice());
					} else {
						mPriceTitleTextView.setText(R.string.good_sell_price);
						if (JConstant.goodModel.getOutPrice() != 0.0) mBuyPriceEditText.setText("" + JConstant.goodModel.getOutPrice());
					}
					updateSum();
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void initView() {
		setContentView(R.layout.add_good);
		mNameEditText = (Button) findViewById(R.id.good_name);
		mNumEditText = (EditText) findViewById(R.id.good_num);
		mBuyPriceEditText = (EditText) findViewById(R.id.good_buy_price);
		mPriceTitleTextView = (TextView) findViewById(R.id.title);
		mSumEditText = (EditText) findViewById(R.id.good_sum);
		mStoreEditText = (Button) findViewById(R.id.good_store);
		mCommentEditText = (EditText) findViewById(R.id.good_comment);
		mNameEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Storing a fresh model here is what makes onResume treat the return as a new good
				// and load its price.
				JConstant.goodModel = new GoodModel();
				Intent intent = new Intent(AddGoodActivity.this,
						GoodListActivity.class);
				intent.putExtra("rid", R.string.list_good_title);
				startActivity(intent);
			}
		});
		mStoreEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The warehouse slot is reset the same way; the good slot is untouched, so the
				// typed price survives.
				JConstant.storeModel = new StoreModel();
				Intent intent = new Intent(AddGoodActivity.this,
						StoreListActivity.class);
				intent.putExtra("rid", R.string.list_store_title);
				startActivity(intent);
			}
		});
		// onTextChanged also fires for programmatic setText, so every price or quantity filled by
		// onResume or by the server reply refreshes the total too.
		mNumEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				updateSum();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mBuyPriceEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				updateSum();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Text that does not parse, including empty text, counts as 0. A price of 12.5 and a quantity
	 * of 4 give 50.0; an empty quantity gives 0.0.
	 */
	private void updateSum() {
		double price = 0.0;
		String priceStr = "" + mBuyPriceEditText.getText();
		try {
			price = Double.parseDouble(priceStr);
		} catch (Exception ex) {

		}
		double num = 0.0;
		String numStr = "" + mNumEditText.getText();
		try {
			num = Double.parseDouble(numStr);
		} catch (Exception ex) {

		}
		mSumEditText.setText("" + num * price);
	}

	/**
	 * The first three checks return before the shared line model is touched. A quantity that fails
	 * to parse returns after the good has already been set on that model.
	 */
	protected void submit() {
		if (JConstant.storeModel.getName().length() == 0) {
			Toast.makeText(this, R.string.error_no_store, Toast.LENGTH_LONG)
					.show();
			return;
		}
		if (JConstant.goodModel.getName().length() == 0) {
			Toast.makeText(this, R.string.error_no_goodname, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Only emptiness is checked here. A non-numeric quantity fails below, shows the same
		// message and returns without closing.
		if (("" + mNumEditText.getText()).length() == 0) {
			Toast.makeText(this, R.string.error_no_goodnum, Toast.LENGTH_LONG)
					.show();
			return;
		}
		AddGoodsModel model = JConstant.addGoodsModel;
		model.setGoods(JConstant.goodModel);
		try {
			double quantity = Double.parseDouble("" + mNumEditText.getText());
			model.setQuantity(quantity);
		} catch (Exception e1) {
			Toast.makeText(this, R.string.error_no_goodnum, Toast.LENGTH_LONG).show();
			return;
		}
		// An empty or unparsable price is stored as 0.0 and does not block the line.
		try {
			double price = Double.parseDouble("" + mBuyPriceEditText.getText());
			model.setPrice(price);
		} catch (Exception ex) {
			model.setPrice(0.0);
		}
		model.setRemark("" + mCommentEditText.getText());
		model.setWarehouse(JConstant.storeModel);
		// The line is appended only when the list does not already contain it, so submitting a
		// line that is already listed updates it in place with no duplicate.
		ArrayList<AddGoodsModel>  list = JConstant.orderModel.getGoodsList();
		if (!list.contains(model)) {
			list.add(model);
		}
		finish();
	}

	@Override
	protected void onRightClick() {
		submit();
	}

}
