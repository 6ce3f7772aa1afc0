/*
 * Holds a main function button's title string id and icon drawable id, both fixed at construction.
 */
package com.solmerel.tyjxc.main.model;

/**
 * A main function button: its title (a string id) and icon (a drawable id).
 */
public class FunctionModel {
	private int title;
	private int icon;

	public FunctionModel(int title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
