/*
 * Hosts one function's menu fragment under a header. The "pos" extra holds a title string id; it
 * is shown as the title and, through a switch, picks the fragment class, with the sell menu as the
 * default. The fragment is added only on first creation, because after recreation the fragment
 * manager restores the one already added.
 */
package com.solmerel.tyjxc.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.function.buy.BuyFragment;
import com.solmerel.tyjxc.function.financial.FinanceFragment;
import com.solmerel.tyjxc.function.sell.SellFragment;
import com.solmerel.tyjxc.function.setting.SettingFragment;
import com.solmerel.tyjxc.function.store.StoreFragment;
import com.solmerel.tyjxc.view.HeaderView;

/**
 * One function's menu. The int extra "pos" is the function's title (R.string.ty_title_*), which
 * also picks the menu fragment.
 */
public class BaseFunctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_function);
		// A missing extra falls back to the sell title, which also gives the sell menu below.
		int pos = getIntent().getIntExtra("pos", R.string.ty_title_sell);
		HeaderView headerView = (HeaderView) findViewById(R.id.headerview);
		headerView.setType(HeaderView.TYPE_TITLE_LEFT_ALL);
		headerView.setTitle(pos);
		// The header's left button just finishes this screen.
		headerView.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Adding again after recreation would stack a second copy on top of the restored fragment.
		if (savedInstanceState == null) {
			Fragment fragment;
			// Resource ids are constant ints here, so they work as switch cases. Any id not listed
			// gets SellFragment.
			switch (pos) {
			case R.string.ty_title_buy:
				fragment = new BuyFragment();
				break;
			case R.string.ty_title_financial:
				fragment = new FinanceFragment();
				break;
			case R.string.ty_title_store:
				fragment = new StoreFragment();
				break;
			case R.string.ty_title_setting:
				fragment = new SettingFragment();
				break;
			default:
				fragment = new SellFragment();
				break;
			}
			getSupportFragmentManager().beginTransaction().add(R.id.base_function_content, fragment).commit();
		}
	}
}
