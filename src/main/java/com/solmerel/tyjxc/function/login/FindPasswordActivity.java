/*
 * Reuses the login screen to ask for a password reset, with the password field relabelled and
 * typed for an email address. The button runs the inherited login(), which calls this class's
 * action. action checks the name and email, keeps them in model and restarts the SocketMgr
 * connection. shakeSuccess then sends model through findPassByEmail, shows the server's title text
 * and closes the screen.
 */
package com.solmerel.tyjxc.function.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.UserModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.util.PatternUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;

public class FindPasswordActivity extends LoginActivity
{
    protected TextView mPasswordTitleTextView;


    /**
     * Name and email of the current try; separate from LoginActivity's private field of the same
     * name, so this screen sends only its own model.
     */
    private UserModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The parent's onCreate sets the content view and binds the shared fields, so every line
        // below must come after it.
        super.onCreate(savedInstanceState);
        mPasswordTitleTextView = (TextView) findViewById(R.id.login_title_password);
        mPasswordEditText.setHint(R.string.find_hint);
        mRegistTextView.setVisibility(View.GONE);
        mFindPasswordTextView.setVisibility(View.GONE);
        mLoginButton.setText(R.string.find_button);
        mPasswordTitleTextView.setText(R.string.find_email);

        // Only the keyboard type changes; the text is still read through the inherited password
        // field and reaches action as its second argument.
        mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);

        HeaderView headerView=(HeaderView)findViewById(R.id.headerview);
        headerView.setType(HeaderView.TYPE_TITLE);
        headerView.setTitle(R.string.find_title);
        mCheckBox.setVisibility(View.GONE);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // this field takes the email, not the remembered password
        mPasswordEditText.setText("");
    }

    @Override
    protected void shakeSuccess()
    {
        // LoginActivity.shakeSuccess is not called, so no login request goes out; this request
        // uses model, which action must have set before reconnecting.
        SocketMgr.getInstance().findPassByEmail(model, new OnSocketDataBackListener()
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
                    // If the body has no title, the JSONException is only printed and no toast
                    // appears, but the screen still closes below.
                    String msg = message.getBodyJson().getString("title");
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // finish is posted through runOnUiThread so it runs on the main thread, whatever
                // thread delivers onData.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        finish();
                    }
                });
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
            Toast.makeText(this, R.string.error_no_email, Toast.LENGTH_LONG).show();
            return;
        }
        // The checks stop at the first match, in this order: empty name, empty email, a true
        // PatternUtil.isName, a true PatternUtil.isEmail. When one fires, nothing is stored and no
        // connection is made.
        if (PatternUtil.isName(name))
        {
            Toast.makeText(this, R.string.error_username_error, Toast.LENGTH_LONG).show();
            return;
        }
        if (PatternUtil.isEmail(password))
        {
            Toast.makeText(this, R.string.error_no_email_e, Toast.LENGTH_LONG).show();
            return;
        }
        model = new UserModel();
        model.setUserName(name);
        model.setEmail(password);
        // a new handshake for each try, as LoginActivity does
        SocketMgr.getInstance().disconnect();
        SocketMgr.getInstance().connect();
    }
}
