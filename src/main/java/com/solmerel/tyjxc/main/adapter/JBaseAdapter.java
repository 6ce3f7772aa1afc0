/*
 * Base adapter over a List<T> of rows. getCount and getItem read the list, and an item's id is its
 * position. setData keeps the caller's list reference, so the caller and the adapter share one
 * list.
 */
package com.solmerel.tyjxc.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: it shows the list it is given (kept, not copied).
 */
public abstract class JBaseAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Starts empty so that getCount returns 0 before setData is called.
	 */
	protected List<T> mList = new ArrayList<T>();

	public JBaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<T> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when earlier rows are removed.
		return position;
	}

	/**
	 * Only changes the list; the view is not refreshed until notifyDataSetChanged is called.
	 */
	public void remove(int position) {
		mList.remove(position);
	}
}
