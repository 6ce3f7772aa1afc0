/*
 * Holds a menu row: a title string id, a row type and an optional click listener.
 * BaseFunctionListviewFragment runs the listener when the row is clicked.
 */
package com.solmerel.tyjxc.main.model;

import com.solmerel.tyjxc.main.inf.JOnClickListener;

/**
 * A menu row: its title (a string id), its type (1 with icon, 0 plain, -1 a spacer) and what a
 * click on it does.
 */
public class JItem {
	private int title;
	private int type;
	/**
	 * Null unless it is set; BaseFunctionListviewFragment then ignores clicks on the row.
	 */
	private JOnClickListener mJOnClickListener;

	public JItem(int title, int type) {
		this.title = title;
		this.type = type;
	}

	public int getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public JOnClickListener getJOnClickListener() {
		return mJOnClickListener;
	}

	public void setJOnClickListener(JOnClickListener listener) {
		this.mJOnClickListener = listener;
	}
}
