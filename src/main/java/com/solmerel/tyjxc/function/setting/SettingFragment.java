/*
 * Builds the settings menu rows in the inherited list. Four rows open list screens: goods,
 * suppliers, customers and warehouses. Each of their listeners replaces the shared
 * JConstant.goodModel with a new GoodModel and passes its own string resource as "rid". Suppliers
 * and customers both open CompanyListActivity and differ only in that "rid". After a row built
 * with -1, -1 come two rows with flag 0 and no listener. email builds a send-mail chooser.
 */
package com.solmerel.tyjxc.function.setting;

import android.content.Intent;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.constant.JConstant;
import com.solmerel.tyjxc.function.buy.CompanyListActivity;
import com.solmerel.tyjxc.function.buy.GoodListActivity;
import com.solmerel.tyjxc.function.buy.StoreListActivity;
import com.solmerel.tyjxc.main.BaseFunctionListviewFragment;
import com.solmerel.tyjxc.main.inf.JOnClickListener;
import com.solmerel.tyjxc.main.model.SettingModel;
import com.solmerel.tyjxc.socket.model.GoodModel;

public class SettingFragment extends BaseFunctionListviewFragment {

    public void initData(){
        SettingModel model = new SettingModel(R.string.setting_good, 1);
        list.add(model);
        model.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                // Clears any good picked earlier, so the list screen starts without one.
                JConstant.goodModel = new GoodModel();
                Intent intent = new Intent(getActivity(), GoodListActivity.class);
                intent.putExtra("rid", R.string.setting_good);
                startActivity(intent);
            }
        });

        SettingModel model1 = new SettingModel(R.string.setting_supply, 1);
        list.add(model1);
        model1.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                JConstant.goodModel = new GoodModel();
                // Same activity as the customer row below; the "rid" extra is the only thing that
                // tells them apart.
                Intent intent = new Intent(getActivity(), CompanyListActivity.class);
                intent.putExtra("rid", R.string.setting_supply);
                startActivity(intent);
            }
        });

        SettingModel model2 = new SettingModel(R.string.setting_customer, 1);
        list.add(model2);
        model2.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                JConstant.goodModel = new GoodModel();
                Intent intent = new Intent(getActivity(), CompanyListActivity.class);
                intent.putExtra("rid", R.string.setting_customer);
                startActivity(intent);
            }
        });

        SettingModel model3 = new SettingModel(R.string.setting_store, 1);
        list.add(model3);
        model3.setJOnClickListener(new JOnClickListener() {
            @Override
            public void onClick(Object object) {
                JConstant.goodModel = new GoodModel();
                Intent intent = new Intent(getActivity(), StoreListActivity.class);
                intent.putExtra("rid", R.string.setting_store);
                startActivity(intent);
            }
        });


        // Has no text resource and no listener.
        SettingModel model4 = new SettingModel(-1, -1);
        list.add(model4);


        // These two rows use flag 0, unlike the clickable rows, and have no listener, so tapping
        // them starts nothing.
        SettingModel model5 = new SettingModel(R.string.setting_qq, 0);
        list.add(model5);

        SettingModel model6 = new SettingModel(R.string.setting_version, 0);
        list.add(model6);
    }

    /**
     * Builds an ACTION_SEND intent with a fixed recipient array, a subject and an empty body, and
     * wraps it in a chooser so the user picks the mail app.
     */
    private void email(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见建议");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "发送邮件"));

    }
}
