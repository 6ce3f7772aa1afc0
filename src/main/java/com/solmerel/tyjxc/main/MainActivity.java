/*
 * Main screen; its layout holds the function grid and user panel, and it gets BaseActivity's
 * broadcast handling.
 */
package com.solmerel.tyjxc.main;

import android.os.Bundle;

import com.solmerel.tyjxc.R;

/**
 * 主界面: the function buttons (FunctionGridviewFragment) above the user panel (UserFragment).
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
