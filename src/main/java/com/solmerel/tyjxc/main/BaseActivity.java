/*
 * Base screen that listens for SocketService broadcasts. It registers its receiver in onResume and
 * unregisters it in onPause, so only the screen in front reacts. A handshake broadcast calls the
 * shakeSuccess hook, and a kick broadcast calls kickoff, which restarts at the login screen. It
 * also offers a helper that toasts the message text from a server reply.
 */
package com.solmerel.tyjxc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.login.LoginActivity;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. While a screen is in front it receives SocketService's broadcasts:
 * a finished handshake calls shakeSuccess(), a kick calls kickoff().
 */
public class BaseActivity extends FragmentActivity {

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (JConstant.R_SHAKE_SUCCESS.equals(intent.getAction())) {
				shakeSuccess();
			} else if (JConstant.R_KICKOFF.equals(intent.getAction())) {
				kickoff();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(JConstant.R_SHAKE_SUCCESS);
		filter.addAction(JConstant.R_KICKOFF);
		// Android 33 and later accepts the export flag. RECEIVER_NOT_EXPORTED keeps other apps'
		// broadcasts from reaching this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		// Paired with the registration in onResume; unregistering a receiver that was never
		// registered would throw.
		unregisterReceiver(mReceiver);
		super.onPause();
	}

	/**
	 * Shows the reply's "msg", else its "title", as a toast.
	 */
	public void showErrorMsg(PomeloMessage.Message message) {
		try {
			// A body that is not a JSON object throws, and it is only printed.
			JSONObject body = message.getBodyJson();
			// optString returns "" for a missing key, which is what lets the "title" fallback
			// trigger.
			String msg = body.optString("msg");
			if (StringUtils.isEmpty(msg)) {
				msg = body.optString("title");
			}
			if (!StringUtils.isEmpty(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing here; a screen that needs to act after a handshake overrides it.
	 */
	protected void shakeSuccess() {
	}

	/**
	 * 被挤下线: back to the login screen.
	 */
	protected void kickoff() {
		Intent intent = new Intent(this, LoginActivity.class);
		// Clears the whole task so that Back cannot return to screens from the kicked session.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}
