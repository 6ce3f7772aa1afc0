/*
 * Runs the login screen and is the base for the registration and password-reset screens. onCreate
 * binds SocketService, builds the views and sets the first-launch flag; onResume refills the
 * fields from SharePreferenceUtil. A tap on the main button runs login(), which passes the field
 * text to action. action checks and saves it, keeps it in model and restarts the SocketMgr
 * connection, after which shakeSuccess sends the request. Subclasses override action and
 * shakeSuccess to run other requests through the same flow, while a successful login stores the
 * user in JConstant.USER and opens MainActivity.
 */
package com.solmerel.tyjxc.function.login;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.main.BaseActivity;
import com.solmerel.tyjxc.main.MainActivity;
import com.solmerel.tyjxc.service.SocketService;
import com.solmerel.tyjxc.socket.MD5;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.CompanyModel;
import com.solmerel.tyjxc.socket.model.UserModel;
import com.solmerel.tyjxc.util.LogUtil;
import com.solmerel.tyjxc.util.PatternUtil;
import com.solmerel.tyjxc.util.SharePreferenceUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * These views are protected so subclasses can relabel, hide or read them once super.onCreate
     * has returned.
     */
    protected EditText mNameEditText;

    protected EditText mPasswordEditText;

    protected Button mLoginButton;

    protected TextView mRegistTextView;

    protected TextView mFindPasswordTextView;

    protected CheckBox mCheckBox;


    /**
     * Credentials of the current try. action sets it and shakeSuccess reads it, so it stays null
     * until the first action that passes the checks.
     */
    private UserModel model;

    /**
     * Static and empty: it only holds the binding, and since it lives in a static field it keeps
     * no reference to any activity.
     */
    private static final ServiceConnection SOCKET_SERVICE = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android requires window features to be requested before setContentView, so this line
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // SocketService hands SocketMgr its handler; binding creates it without the connect of a start
        getApplicationContext().bindService(new Intent(this, SocketService.class), SOCKET_SERVICE, BIND_AUTO_CREATE);

        setContentView(R.layout.login);

        HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
        headerView.setType(HeaderView.TYPE_TITLE);
        headerView.setTitle("登录");

        mCheckBox = (CheckBox) findViewById(R.id.checkbox);
        mLoginButton = (Button) findViewById(R.id.login_login);
        mRegistTextView = (TextView) findViewById(R.id.login_regist);
        mFindPasswordTextView = (TextView) findViewById(R.id.login_find);
        mNameEditText = (EditText) findViewById(R.id.name);
        mPasswordEditText = (EditText) findViewById(R.id.password);
        mLoginButton.setOnClickListener(this);
        mRegistTextView.setOnClickListener(this);
        mFindPasswordTextView.setOnClickListener(this);


        // mark that the app has been opened before
        if (!SharePreferenceUtil.getBoolean(this, JConstant.SKEY_NOT_FRIST_APP))
        {
            SharePreferenceUtil.put(this, JConstant.SKEY_NOT_FRIST_APP, true);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mNameEditText.setText(SharePreferenceUtil.getString(this, JConstant.SKEY_NAME));
        mPasswordEditText.setText(SharePreferenceUtil.getString(this, JConstant.SKEY_PASSWORD));
        // Once the first-launch flag is set, the checkbox follows the saved remember flag;
        // otherwise it defaults to checked.
        if (SharePreferenceUtil.getBoolean(this, JConstant.SKEY_NOT_FRIST_APP))
        {
            mCheckBox.setChecked(SharePreferenceUtil.getBoolean(this, JConstant.SKEY_REMEBER));
        }
        else
        {
            mCheckBox.setChecked(true);
        }
    }

    public void login()
    {
        LogUtil.l();
        // Concatenating with an empty string turns each Editable into a String.
        String name = mNameEditText.getText() + "";
        String password = mPasswordEditText.getText() + "";

        // RegistActivity and FindPasswordActivity override action, so on those screens the same
        // button runs registration or the reset request.
        action(name, password);
    }

    @Override
    protected void shakeSuccess()
    {
        super.shakeSuccess();
        model.setDate(JConstant.LOGIN_DATE);
        // The sent password is MD5(LOGIN_DATE + "&" + MD5(password)). For a date D and password p,
        // the server gets the MD5 of the text "D&" followed by MD5(p).
        String pass = JConstant.LOGIN_DATE + "&" + MD5.getMD5(model.getPassWord().getBytes());
        pass = MD5.getMD5(pass.getBytes());
        // This replaces the plain password in model. action builds a new model on every try, so
        // the hash is applied once per model.
        model.setPassWord(pass);
        SocketMgr.getInstance().login(model, new OnSocketDataBackListener()
        {
            @Override
            public void onData(PomeloMessage.Message message)
            {
                Gson gson = new Gson();
                try
                {
                    JSONObject object = message.getBodyJson();
                    // The body holds user and company as separate JSON strings. They are parsed
                    // one by one and joined, then stored in the static JConstant.USER.
                    UserModel usermodel = gson.fromJson(object.getString("user"), UserModel.class);
                    CompanyModel company = gson.fromJson(object.getString("company"), CompanyModel.class);
                    usermodel.setCompanyModel(company);
                    JConstant.USER = usermodel;
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                }
                catch (JsonSyntaxException e)
                {
                    // On a parse failure the error is only printed: the screen stays open and no
                    // message is shown.
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(PomeloMessage.Message message)
            {
                showErrorMsg(message);
                // Dropping the connection after a refused login makes the next action start from a
                // fresh handshake.
                SocketMgr.getInstance().disconnect();
            }
        });
    }

    protected void action(String name, String password)
    {
        // When JConstant.RELEASE is false, the checks and saving are skipped and fixed credentials
        // replace the input.
        if (JConstant.RELEASE)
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
            // The first failing check shows its toast and returns before anything is saved or any
            // connection is made.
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
            //保存帐号
            SharePreferenceUtil.put(this, JConstant.SKEY_NAME, name);
            //记住密码
            if (mCheckBox.isChecked())
            {
                // onResume puts the saved value back into the field; an empty string leaves the
                // field blank next time.
                SharePreferenceUtil.put(this, JConstant.SKEY_PASSWORD, password);
            }
            else
            {
                SharePreferenceUtil.put(this, JConstant.SKEY_PASSWORD, "");
            }
            //记得用户与否
            SharePreferenceUtil.put(this, JConstant.SKEY_REMEBER, mCheckBox.isChecked());
        }
        else
        {
            name = "tyjxc";

            password = "123456";
        }
        model = new UserModel();
        model.setUserName(name);
        model.setPassWord(password);
        // Disconnecting first forces a new handshake even when already connected; the request
        // itself goes out later from shakeSuccess.
        SocketMgr.getInstance().disconnect();
        SocketMgr.getInstance().connect();
    }

    /**
     * Left empty, so a kickoff does nothing on this screen or on the subclasses, which do not
     * override it.
     */
    @Override
    protected void kickoff()
    {

    }

    public void regist()
    {
        LogUtil.l();
        // The socket is dropped before opening registration; RegistActivity's action reconnects on
        // its own.
        SocketMgr.getInstance().disconnect();
        startActivity(new Intent(this, RegistActivity.class));
    }

    public void findPassword()
    {
        LogUtil.l();
        startActivity(new Intent(this, FindPasswordActivity.class));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.login_login:
                login();
                break;
            case R.id.login_regist:
                regist();
                break;
            case R.id.login_find:
                findPassword();
                break;
            default:
                break;
        }
    }

}
