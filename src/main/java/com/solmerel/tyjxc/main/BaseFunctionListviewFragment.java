/*
 * Base for a function's menu list. The list view is inflated in onCreateView, and in
 * onActivityCreated it gets top padding, rows from the subclass's initData, an adapter and the
 * click listener. A click looks up the row by position and runs its JOnClickListener, if one is
 * set.
 */
package com.solmerel.tyjxc.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmerel.tyjxc.R;
import com.solmerel.tyjxc.main.adapter.FunctionListviewItemAdapter;
import com.solmerel.tyjxc.main.model.JItem;

import java.util.ArrayList;

/**
 * A function's menu: the rows initData() puts in list; a row's click runs its JOnClickListener.
 */
public abstract class BaseFunctionListviewFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected ArrayList<JItem> list = new ArrayList<JItem>();
	/* space above the menu, in dp */
	protected int h = 100;
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = (ListView) inflater.inflate(R.layout.function_listview, container, false);
		return mListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView.setPadding(0, (int) (h * getResources().getDisplayMetrics().density), 0, 0);
		// Cleared first, so that running initData again on a recreated view does not repeat rows.
		list.clear();
		initData();
		FunctionListviewItemAdapter adapter = new FunctionListviewItemAdapter(getActivity());
		// The adapter is given this same list, so adapter row n and list.get(n) are the same item.
		adapter.setData(list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}

	public abstract void initData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JItem item = list.get(position);
		// Rows without a listener, such as spacers, do nothing when clicked.
		if (item.getJOnClickListener() != null) {
			item.getJOnClickListener().onClick(item);
		}
	}
}
