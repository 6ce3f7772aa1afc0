/*
 * Shows the main function screen, where each of five image buttons (sell, buy, finance, store,
 * setting) opens BaseFunctionActivity with the matching title string resource id in the extra
 * "pos". TITLE and ICON are parallel arrays that share one index order: 0 sell, 1 buy, 2 finance,
 * 3 store, 4 setting. onClick maps the clicked button id to that index, while onItemClick uses an
 * item position directly as the index. onCreateView also builds a FunctionModel list from the two
 * arrays and hands it to a FunctionGridviewItemAdapter.
 */
package com.solmerel.tyjxc.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.adapter.FunctionGridviewItemAdapter;
import com.solmerel.tyjxc.main.model.FunctionModel;

import java.util.ArrayList;

public class FunctionGridviewFragment extends Fragment implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener{
	
	/**
	 * Entry i here and entry i of ICON describe the same function, and this index is what both
	 * click handlers read. Reordering one array without the other pairs titles with the wrong
	 * icons.
	 */
	private static int[] TITLE = {R.string.ty_title_sell, R.string.ty_title_buy,
		R.string.ty_title_financial, R.string.ty_title_store, R.string.ty_title_setting};
	
	private static int[] ICON = {R.drawable.main_sale, R.drawable.main_buy,
		R.drawable.main_finance, R.drawable.main_stock, R.drawable.main_setting
	};
	
	private ImageButton mBuyButton;
	private ImageButton mSellButton;
	private ImageButton mFinanceButton;
	private ImageButton mStoreButton;
	private ImageButton mSettingButton;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.function, container, false);
		mBuyButton = (ImageButton)v.findViewById(R.id.buy);
		mSellButton = (ImageButton)v.findViewById(R.id.sell);
		mFinanceButton = (ImageButton)v.findViewById(R.id.finance);
		mStoreButton = (ImageButton)v.findViewById(R.id.store);
		mSettingButton = (ImageButton)v.findViewById(R.id.setting);
		mBuyButton.setOnClickListener(this);
		mSellButton.setOnClickListener(this);
		mFinanceButton.setOnClickListener(this);
		mStoreButton.setOnClickListener(this);
		mSettingButton.setOnClickListener(this);
        ArrayList<FunctionModel> list = new ArrayList<FunctionModel>();
        // The loop bound comes from ICON, so TITLE must have at least as many entries or TITLE[i]
        // throws.
        for(int i=0; i<ICON.length; i++) {
        	FunctionModel model = new FunctionModel(TITLE[i], ICON[i]);
        	list.add(model);
        }
        FunctionGridviewItemAdapter adapter = new FunctionGridviewItemAdapter(getActivity());
        adapter.setData(list);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), BaseFunctionActivity.class);
		// The extra is the title resource id itself, not the position: position 1 sends
		// R.string.ty_title_buy. A position above 4 throws ArrayIndexOutOfBoundsException.
		intent.putExtra("pos", TITLE[position]);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Starts at 0, so a view id that matches no case below opens the sell function.
		int index = 0;
		switch(v.getId()) {
		case R.id.sell: index = 0;break;
		case R.id.buy: index = 1;break;
		case R.id.finance: index = 2;break;
		case R.id.store: index = 3;break;
		case R.id.setting: index = 4;break;
		}
		Intent intent = new Intent(getActivity(), BaseFunctionActivity.class);
		intent.putExtra("pos", TITLE[index]);
		startActivity(intent);
		
	}

}
