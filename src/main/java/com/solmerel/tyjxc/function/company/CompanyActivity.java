/*
 * Company settings screen. onCreate configures the header and calls loadCompany, which fetches the
 * company record through SocketMgr, parses the reply's "object" field with Gson into a
 * CompanySettingModel and fills the four fields. The right header button sends the edited values
 * back with updateCompany. On success it copies the new name into JConstant.USER's company model
 * and closes. Tapping the employee row opens EmployeeListActivity.
 */
package com.solmerel.tyjxc.function.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.TitleActivity;
import com.solmerel.tyjxc.socket.OnSocketDataBackListener;
import com.solmerel.tyjxc.socket.SocketMgr;
import com.solmerel.tyjxc.socket.model.CompanySettingModel;
import com.solmerel.tyjxc.view.HeaderView;
import com.google.gson.Gson;
import com.melderex.pomelo.protocol.PomeloMessage;

public class CompanyActivity extends TitleActivity implements View.OnClickListener {

    private EditText mNameEditText;
    private EditText mAddressEditText;
    private EditText mPhoneEditText;
    private EditText mContactText;

    private View mEmployeeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerView.setType(HeaderView.TYPE_TITLE_LEFT_TEXT_RIGHT_TEXT);
        headerView.setLeftText("返回");
        headerView.setRightText("完成");
        loadCompany();
    }

    private void loadCompany() {
        // The request is sent with null as its model; only the reply handler fills the fields.
        SocketMgr.getInstance().loadCompany(null, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message msg) {
                showErrorMsg(msg);
            }

            @Override
            public void onData(PomeloMessage.Message msg) {
                // Any failure while parsing, such as a missing "object" key, is caught and
                // printed, and the fields keep whatever they held before.
                try {
                    Gson gson = new Gson();
                    String temp = msg.getBodyJson().getJSONObject("object").toString();
                    CompanySettingModel model = gson.fromJson(temp, CompanySettingModel.class);
                    mAddressEditText.setText(model.getAddress());
                    mContactText.setText(model.getContactName());
                    mPhoneEditText.setText(model.getContactPhone());
                    mNameEditText.setText(model.getName());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.company);
        mNameEditText = (EditText) findViewById(R.id.name);
        mAddressEditText = (EditText) findViewById(R.id.address);
        mPhoneEditText = (EditText) findViewById(R.id.phone);
        mContactText = (EditText) findViewById(R.id.contact);
        mEmployeeView = findViewById(R.id.employee_mgr);
        // The employee row is the only view given this listener, so onClick does not check which
        // view was clicked.
        mEmployeeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, EmployeeListActivity.class);
        // The "rid" extra carries a string resource id, which the employee list screen receives.
        intent.putExtra("rid", R.string.employee_mgr);
        startActivity(intent);
    }


    @Override
    protected void onRightClick() {
        super.onRightClick();

        // All four fields are sent exactly as typed, with no validation; empty fields go out as
        // empty strings.
        CompanySettingModel model = new CompanySettingModel();
        model.setName(mNameEditText.getText() + "");
        model.setAddress(mAddressEditText.getText() + "");
        model.setContactName(mContactText.getText() + "");
        model.setContactPhone(mPhoneEditText.getText() + "");

        SocketMgr.getInstance().updateCompany(model, new OnSocketDataBackListener() {
            @Override
            public void onError(PomeloMessage.Message msg) {
                showErrorMsg(msg);
            }

            @Override
            public void onData(PomeloMessage.Message msg) {
                // Only the name is copied into the cached user's company model; changes to address
                // and contact are not copied locally.
                JConstant.USER.getCompanyModel().setName(mNameEditText.getText() + "");
                finish();
            }
        });
    }
}
