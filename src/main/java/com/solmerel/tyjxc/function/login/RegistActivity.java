/*
 * Turns the login screen into a registration form, reusing LoginActivity's views and button flow.
 * action runs the same checks as a release login but saves nothing and ignores the hidden remember
 * box. It then keeps the name and password in model and restarts the SocketMgr connection.
 * shakeSuccess sends model through reg. On success it shows the server's title, saves the name and
 * password so the login screen refills them, and closes.
 */
package com.solmerel.tyjxc.function.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.UserModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.util.PatternUtil;
import com.solmerel.tyjxc.util.SharePreferenceUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;

public class RegistActivity extends LoginActivity
{
    /**
     * Separate from LoginActivity's private model; action sets it and the reg callback reads it.
     */
    private UserModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mNameEditText.setHint(R.string.regist_hint_name);
        mPasswordEditText.setHint(R.string.regist_hint_password);
        mRegistTextView.setVisibility(View.GONE);
        mFindPasswordTextView.setVisibility(View.GONE);
        mLoginButton.setText(R.string.regist_button);

        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setType(HeaderView.TYPE_TITLE);
        headerView.setTitle(R.string.regist_title);

        mCheckBox.setVisibility(View.GONE);

    }

    @Override
    protected void onResume()
    {
        // super.onResume fills the fields from saved values, so they are cleared here to start the
        // form empty.
        super.onResume();
        mNameEditText.setText("");
        mPasswordEditText.setText("");
    }

    @Override
    protected void shakeSuccess()
    {
        // LoginActivity.shakeSuccess is not called, so no login is attempted; reg uses the model
        // built by the latest action.
        SocketMgr.getInstance().reg(model, new OnSocketDataBackListener()
        {
            @Override
            public void onError(PomeloMessage.Message message)
            {
                showErrorMsg(message);
            }

            @Override
            public void onData(PomeloMessage.Message message)
            {
                LogUtil.l();
                try
                {
                    String msg = message.getBodyJson().getString("title");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // These are saved even when the title could not be read, so LoginActivity's
                // onResume shows the new account after finish.
                SharePreferenceUtil.put(RegistActivity.this, JConstant.SKEY_NAME, model.getUserName());
                SharePreferenceUtil.put(RegistActivity.this, JConstant.SKEY_PASSWORD, model.getPassWord());
                finish();
            }
        });
    }

    @Override
    protected void action(String name, String password)
    {
        if (StringUtils.isEmpty(name))
        {
            Toast.makeText(this, R.string.error_no_username, Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtils.isEmpty(password))
        {
            Toast.makeText(this, R.string.error_no_password, Toast.LENGTH_LONG).show();
            return;
        }
        // As in LoginActivity, a true result from PatternUtil.isName or PatternUtil.isPassword
        // stops the attempt with a toast before model is built.
        if (PatternUtil.isName(name))
        {
            Toast.makeText(this, R.string.error_username_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (PatternUtil.isPassword(password))
        {
            Toast.makeText(this, R.string.error_password_e, Toast.LENGTH_LONG).show();
            return;
        }
        model = new UserModel();
        model.setUserName(name);
        model.setPassWord(password);
        // a new handshake for each try, as LoginActivity does
        SocketMgr.getInstance().disconnect();
        SocketMgr.getInstance().connect();
    }
}
