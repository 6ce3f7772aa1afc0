/*
 * Edits the signed-in user's name, email, phone and password. onCreate fills the fields from
 * JConstant.USER and sets up the back and done buttons in the header. Each onResume asks the
 * server for the user and overwrites email and phone with the reply. Done runs submit, which
 * checks the email, sends an UpdateUserModel through SocketMgr and, on success, copies only the
 * new name back into JConstant.USER. A server error on either request shows its message and closes
 * the screen.
 */
package com.solmerel.tyjxc.function.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.util.PatternUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends Activity {

	private EditText mEmailEditText;

	private EditText mPhoneEditText;

	private EditText mNameEditText;

	private EditText mUserNameEditText;

	private EditText mPasswordEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);


		setContentView(R.layout.user_setting);
		mUserNameEditText = (EditText) findViewById(R.id.user_setting_username);
		mPasswordEditText = (EditText) findViewById(R.id.user_setting_password);
		mNameEditText = (EditText) findViewById(R.id.user_setting_name);
		mEmailEditText = (EditText) findViewById(R.id.user_setting_email);
		mPhoneEditText = (EditText) findViewById(R.id.user_setting_phone);

		// The username is displayed, but submit never puts it into the update model.
		mUserNameEditText.setText(JConstant.USER.getUserName());
		mNameEditText.setText(JConstant.USER.getName());
		mEmailEditText.setText(JConstant.USER.getEmail());
		mPhoneEditText.setText(JConstant.USER.getPhone());
		// The password field starts blank each time, and submit sends whatever is typed, including
		// an empty string.
		mPasswordEditText.setText("");

		HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
		headerView.setTitle(R.string.input_user_setting);
		headerView.setLeftText("返回");
		headerView.setRightText("完成");
		headerView.setOnLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		headerView.setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, so server values replace any email or phone
		// typed before the activity was paused.
		loadUser();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no focused view there is no window token to hide the keyboard from.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void loadUser() {
		SocketMgr.getInstance().loadUser(new Object(), new OnSocketDataBackListener() {
			@Override
			public void onData(PomeloMessage.Message message) {
				LogUtil.l();
				try {
					// Both values are read before either is set, so a missing "mobilePhone" leaves
					// the email field unchanged too. The empty catch keeps the current text.
					JSONObject json = message.getBodyJson().getJSONObject("object");
					String email = json.getString("email");
					String phone = json.getString("mobilePhone");
					mEmailEditText.setText(email);
					mPhoneEditText.setText(phone);
				} catch (Exception e) {
				}
			}

			@Override
			public void onError(PomeloMessage.Message message) {
				try {
					// "title" is used only when "msg" is present but empty. A missing "msg" throws
					// and skips the toast.
					String msg = message.getBodyJson().getString("msg");
					if (msg == null || msg.length() == 0) {
						msg = message.getBodyJson().getString("title");
					}
					if (!StringUtils.isEmpty(msg)) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The screen closes on any load error, even when no message could be shown.
				finish();
			}
		});
	}

	/**
	 * 修改用户设置
	 */
	private void submit() {
		// Appending "" turns the Editable into a String.
		String email = mEmailEditText.getText() + "";

		if (StringUtils.isEmpty(email)) {
			Toast.makeText(this, R.string.error_no_email, Toast.LENGTH_LONG).show();
			return;
		}

		if (PatternUtil.isEmail(email)) {
			Toast.makeText(this, R.string.error_no_email_e, Toast.LENGTH_LONG).show();
			return;
		}

		// Every field is sent, so a blank password or phone reaches the server as an empty string.
		UpdateUserModel model = new UpdateUserModel();
		model.setPassWord(mPasswordEditText.getText() + "");
		model.setEmail(email);
		model.setName(mNameEditText.getText() + "");
		model.setMobilePhone(mPhoneEditText.getText() + "");

		SocketMgr.getInstance().updateUser(model, new OnSocketDataBackListener() {
			@Override
			public void onData(PomeloMessage.Message message) {
				LogUtil.l();
				Toast.makeText(getApplicationContext(), "修改用户设置成功", Toast.LENGTH_LONG).show();
				// The field is read again when the reply arrives, so text typed after pressing
				// done is what gets stored. Only the name is updated locally, and UserFragment
				// shows it on its next resume.
				JConstant.USER.setName(mNameEditText.getText() + "");
			}

			@Override
			public void onError(PomeloMessage.Message message) {
				try {
					String msg = message.getBodyJson().getString("msg");
					if (msg == null || msg.length() == 0) {
						msg = message.getBodyJson().getString("title");
					}
					if (!StringUtils.isEmpty(msg)) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any update error closes the screen, discarding the entered values.
				finish();
			}
		});
	}

	/**
	 * Holds the four edited values passed to updateUser; the username is not among them.
	 */
	static class UpdateUserModel {

		private String passWord;

		private String name;

		private String mobilePhone;

		private String email;

		public UpdateUserModel() {

		}

		public String getPassWord() {
			return passWord;
		}

		public void setPassWord(String passWord) {
			this.passWord = passWord;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobilePhone() {
			return mobilePhone;
		}

		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}
	}
}
