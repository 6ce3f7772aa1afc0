/*
 * Lists companies through the paging of ListModelRefreshActivity, asking listCustom with a type
 * taken from mRid: 1 for setting_supply, 2 for setting_customer, 0 otherwise. In those two
 * settings modes a tap loads the full record and opens AddCompanyActivity to modify it. Any other
 * title means a company is being picked for an order: the tap puts its id and name into
 * JConstant.orderModel and closes. The right header action opens AddCompanyActivity with a new
 * Custom, and onDelete sends a delete and drops the row.
 */
package com.solmerel.tyjxc.function.buy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.refresh.ListModelRefreshActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.Custom;
import com.solmerel.tyjxc.socket.model.IdModel;
import com.solmerel.tyjxc.socket.model.ListModel;
import com.solmerel.tyjxc.socket.model.QueryModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;

/**
 * 
 * 供货商、客户管理查询；下单时用于选择往来单位
 */
public class CompanyListActivity extends ListModelRefreshActivity implements AdapterView.OnItemClickListener {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Custom custom = new Custom();
		// List positions are one ahead of mList indexes; position 1 is mList[0], and onDelete uses
		// the same offset.
		ListModel model = mList.get(position - 1);
		custom.set_id(model.get_id());
		custom.setName(model.getName());
		if (mRid == R.string.setting_supply || mRid == R.string.setting_customer) {
			query(model.get_id());
		} else {
			JConstant.orderModel.setCustom(custom);
			finish();
		}
	}

	private void query(String id) {
		IdModel idModel = new IdModel();
		idModel.set_id(id);
		SocketMgr.getInstance().getCustom(idModel, new OnSocketDataBackListener() {
			@Override
			public void onError(PomeloMessage.Message msg) {
				showErrorMsg(msg);
			}

			@Override
			public void onData(PomeloMessage.Message msg) {
				try {
					Gson gson = new Gson();
					// The reply's "object" is parsed with Gson into JConstant.custom before
					// AddCompanyActivity starts; a parse failure is printed and no screen opens.
					String temp = msg.getBodyJson().getJSONObject("object").toString();
					JConstant.custom = gson.fromJson(temp, Custom.class);
					Intent intent = new Intent(CompanyListActivity.this, AddCompanyActivity.class);
					intent.putExtra("rid", R.string.modify_company);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onRightClick() {
		JConstant.custom = new Custom();
		Intent intent = new Intent(getBaseContext(), AddCompanyActivity.class);
		intent.putExtra("rid", R.string.add_company);
		startActivity(intent);
	}

	@Override
	protected void query(QueryModel model, OnSocketDataBackListener listener) {
		if (mRid == R.string.setting_supply) {
			model.setType(1);
		} else if (mRid == R.string.setting_customer) {
			model.setType(2);
		} else {
			model.setType(0);
		}

		SocketMgr.getInstance().listCustom(model, listener);
	}

	@Override
	public void onDelete(int pos) {
		Object model = mAdapter.getItem(pos - 1);
		// No listener is passed, and the row is removed right away without waiting for a reply.
		SocketMgr.getInstance().delCustom(model, null);
		mAdapter.remove(pos - 1);
		mAdapter.notifyDataSetChanged();

		LogUtil.l(pos - 1);
	}
}
