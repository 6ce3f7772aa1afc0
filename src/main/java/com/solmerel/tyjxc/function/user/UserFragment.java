/*
 * Shows the signed-in user's username, name and company, read from the shared JConstant.USER, and
 * routes taps on them. Tapping the name opens UserSettingActivity, tapping the company opens
 * CompanyActivity, and tapping logout ends the session. Each settings screen gets its title
 * resource as the "rid" extra. onResume reads the name and company again, so edits made on those
 * screens appear when the user comes back.
 */
package com.solmerel.tyjxc.function.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.company.CompanyActivity;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;

public class UserFragment extends Fragment implements View.OnClickListener {

	/** ///////////////////////个人中心 */
	TextView userNameTextView;
	TextView nameTextView;
	private TextView companyTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated with no parent, so layout params from the container are not applied
		// to its root.
		View v = inflater.inflate(R.layout.user, null);
		userNameTextView = (TextView) v.findViewById(R.id.user_username);
		nameTextView = (TextView) v.findViewById(R.id.user_name);
		companyTextView = (TextView) v.findViewById(R.id.user_company);
		TextView logoutTextView = (TextView) v.findViewById(R.id.user_logout);
		// The username is written only here. Name and company are written again in onResume, which
		// also runs after this method when the fragment is first shown.
		userNameTextView.setText(JConstant.USER.getShowUserName());
		nameTextView.setText(JConstant.USER.getShowName());
		companyTextView.setText(JConstant.USER.getShowCompany());

		nameTextView.setOnClickListener(this);
		companyTextView.setOnClickListener(this);
		logoutTextView.setOnClickListener(this);
		((HeaderView)v.findViewById(R.id.headerview)).setType(HeaderView.TYPE_NONE);
		return v;
	}

	@Override
	public void onClick(View view) {
		// Only these three ids have this listener attached, so no other view reaches this switch.
		switch (view.getId()) {
			case R.id.user_name:
				Intent userIntent = new Intent(getActivity(), UserSettingActivity.class);
				userIntent.putExtra("rid", R.string.input_user_setting);
				startActivity(userIntent);
				break;
			case R.id.user_company:
				Intent intent = new Intent(getActivity(), CompanyActivity.class);
				intent.putExtra("rid", R.string.company_setting);
				startActivity(intent);
				break;
			case R.id.user_logout:
				logout();
				break;
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {
		// The screen closes and LoginActivity opens right away, without waiting for the reply. A
		// success reply does nothing; an error is shown with the application's context, since
		// this fragment is gone by then.
		final Context context = getActivity().getApplicationContext();
		// The logout request sends an empty object as its body.
		SocketMgr.getInstance().logout(new Object(), new OnSocketDataBackListener() {
			@Override
			public void onData(PomeloMessage.Message message) {
			}

			@Override
			public void onError(PomeloMessage.Message message) {
				try {
					// A missing "msg" key throws JSONException and skips the toast. "title" is
					// tried only when "msg" exists but is empty.
					String msg = message.getBodyJson().getString("msg");
					if (msg == null || msg.length() == 0) {
						msg = message.getBodyJson().getString("title");
					}
					if (!StringUtils.isEmpty(msg)) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// finish only schedules the close, so getActivity still returns the activity for the
		// startActivity call below.
		getActivity().finish();
		startActivity(new Intent(getActivity(), LoginActivity.class));
	}

	@Override
	public void onResume() {
		super.onResume();

		nameTextView.setText(JConstant.USER.getShowName());
		companyTextView.setText(JConstant.USER.getShowCompany());
	}

}
