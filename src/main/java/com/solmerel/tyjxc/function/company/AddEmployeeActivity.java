/*
 * Form screen that creates a new employee or edits an existing one, chosen by comparing mRid with
 * the add_employee and edit_employee string ids that EmployeeListActivity passes as its "rid"
 * extra. initView binds the three text fields, and onCreate fills them: blank for add, or from
 * JConstant.employeeModel for edit. The header's right button runs submit, which validates the
 * fields and sends addUser or updateEmployee through SocketMgr. The screen closes when data comes
 * back and shows the server error otherwise.
 */
package com.solmerel.tyjxc.function.company;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.EmployeeModel;
import com.solmerel.tyjxc.socket.model.GoodModel;
import com.solmerel.tyjxc.util.PatternUtil;
import com.solmerel.tyjxc.view.HeaderView;
import com.melderex.pomelo.protocol.PomeloMessage;
import com.melderex.pomelo.utils.StringUtils;

public class AddEmployeeActivity extends TitleActivity {

    private EditText mNameEditText;
    private EditText mAccountEditText;
    private EditText mPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL_RIGHT_TEXT);
        headerView.setLeftText("返回");
        headerView.setRightText("完成");
        // Add mode clears all three fields. Edit mode reads JConstant.employeeModel, which
        // EmployeeListActivity sets just before starting this screen, so it must be non-null here.
        if (mRid == R.string.add_employee) {
            mNameEditText.setText("");
            mAccountEditText.setText("");
            mPasswordEditText.setText("");
        } else if (mRid == R.string.edit_employee) {
            mNameEditText.setText(JConstant.employeeModel.getName());
            // Name and account are shown but disabled, so in edit mode only the password can be
            // changed.
            mNameEditText.setEnabled(false);

            mAccountEditText.setText(JConstant.employeeModel.getUserName());
            mAccountEditText.setEnabled(false);
            mPasswordEditText.setText("");
        }
    }


    protected void submit() {

        final EmployeeModel model = new EmployeeModel();

        // Appending "" turns each Editable into a String, so an empty field yields "" rather than
        // null.
        model.setName(mNameEditText.getText() + "");
        model.setUserName(mAccountEditText.getText() + "");
        model.setPassWord(mPasswordEditText.getText() + "");

        if (mRid == R.string.add_employee) {

            // Checks run in order and stop at the first failure, each showing one long toast; for
            // example, an empty name together with an empty password reports only the missing
            // name.
            if (StringUtils.isEmpty(model.getName())) {
                Toast.makeText(this, R.string.error_no_name, Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(model.getUserName())) {
                Toast.makeText(this, R.string.error_no_account, Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(model.getPassWord())) {
                Toast.makeText(this, R.string.error_no_password, Toast.LENGTH_LONG).show();
            } else if (PatternUtil.isName(model.getUserName())) {
                Toast.makeText(this, R.string.error_username_error, Toast.LENGTH_LONG).show();
            } else if (PatternUtil.isPassword(model.getPassWord())) {
                Toast.makeText(this, R.string.error_password_e, Toast.LENGTH_LONG).show();
            } else {

                // The screen closes only when the server answers with data; on error it stays open
                // with the message shown, so the user can correct the input and resubmit.
                SocketMgr.getInstance().addUser(model, new OnSocketDataBackListener() {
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
        } else {

            if (StringUtils.isEmpty(model.getName())) {
                Toast.makeText(this, R.string.error_no_name, Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(model.getUserName())) {
                Toast.makeText(this, R.string.error_no_account, Toast.LENGTH_LONG).show();
            } else if (PatternUtil.isName(model.getUserName())) {
                Toast.makeText(this, R.string.error_username_error, Toast.LENGTH_LONG).show();
            } else if (!model.getPassWord().isEmpty() && PatternUtil.isPassword(model.getPassWord())) {
                Toast.makeText(this, R.string.error_password_e, Toast.LENGTH_LONG).show();
            } else {
                // The record id comes from the loaded JConstant.employeeModel, since the form has
                // no id field.
                model.set_id(JConstant.employeeModel.get_id());

                SocketMgr.getInstance().updateEmployee(model, new OnSocketDataBackListener() {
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


    private void update(GoodModel model) {
        SocketMgr.getInstance().updateGood(model, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message msg) {
                showErrorMsg(msg);
            }

            @Override
            public void onData(PomeloMessage.Message msg) {
                // The toast uses the application context, so it can still show after finish closes
                // this activity.
                Toast.makeText(getApplicationContext(), R.string.modify_good_success, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    @Override
    protected void initView() {
        setContentView(R.layout.add_employee);
        // These lookups must already have run when onCreate fills the fields after super.onCreate;
        // otherwise those fields would be null there.
        mNameEditText = (EditText) findViewById(R.id.name);
        mAccountEditText = (EditText) findViewById(R.id.account);
        mPasswordEditText = (EditText) findViewById(R.id.password);
    }

    @Override
    protected void onRightClick() {
        submit();
    }
}
