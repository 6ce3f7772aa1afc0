/*
 * Form for adding or modifying a warehouse, prefilled from JConstant.storeModel. onCreate copies
 * name, address and remark into the fields that initView found. submit refuses an empty name and
 * otherwise builds a new StoreModel, sending updateStore when mRid is modify_store and addStore
 * for any other title. A data reply closes the screen, and an error reply shows its message.
 */
package com.solmerel.tyjxc.function.buy;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.StoreModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

/**
 * 添加仓库
 * 
 */
public class AddStoreActivity extends TitleActivity {
	private EditText mNameEditText;
	private EditText mAddressEditText;
	private EditText mCommentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");

		// JConstant.storeModel must be set by the caller before this screen starts; the fields
		// come from initView.
		mNameEditText.setText(JConstant.storeModel.getName());
		mAddressEditText.setText(JConstant.storeModel.getAddress());
		mCommentEditText.setText(JConstant.storeModel.getRemark());
	}

	@Override
	protected void initView() {
		setContentView(R.layout.add_store);
		mNameEditText = (EditText) findViewById(R.id.store_name);
		mAddressEditText = (EditText) findViewById(R.id.store_address);
		mCommentEditText = (EditText) findViewById(R.id.store_comment);
	}

	private void submit() {
		String name = mNameEditText.getText() + "";
		// Only the name is required; address and remark may be empty.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.error_no_storename, Toast.LENGTH_LONG).show();
		} else {
			// A fresh StoreModel is built with the _id of the warehouse being changed (none for a
			// new one), name, address and remark; nothing else from JConstant.storeModel goes with it.
			StoreModel store = new StoreModel();
			store.set_id(JConstant.storeModel.get_id());
			store.setName(mNameEditText.getText() + "");
			store.setAddress(mAddressEditText.getText() + "");
			store.setRemark(mCommentEditText.getText() + "");

			// The same built object goes to either call; only the socket method differs.
			if (mRid == R.string.modify_store) {
				update(store);
			} else {
				add(store);
			}
		}

	}

	private void add(StoreModel store) {
		SocketMgr.getInstance().addStore(store, new OnSocketDataBackListener() {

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

	private void update(StoreModel store) {
		SocketMgr.getInstance().updateStore(store, new OnSocketDataBackListener() {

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

	@Override
	protected void onRightClick() {
		// The screen closes on the server's reply (add/update); a refused empty name keeps it open.
		submit();
	}
}
