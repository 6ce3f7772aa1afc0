/*
 * Reads one row of the receivable/payable list: an order's int type, its total, its really amount
 * and the wrapped company record reached through getCustom().get_id(). FinanceTest expects each
 * company to appear once, with its orders' amounts summed into that row.
 */
package com.solmerel.tyjxc.socket.model;

/**
 * One order in the receivable/payable list; custom's _id holds the whole company record.
 */
public class FinanceModelq {
	private int type;
	private double total;
	private double really;
	private RealCustom custom;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getReally() {
		return really;
	}

	public void setReally(double really) {
		this.really = really;
	}

	public RealCustom getCustom() {
		return custom;
	}

	public void setCustom(RealCustom custom) {
		this.custom = custom;
	}

	public static class RealCustom {
		private Custom _id;

		public Custom get_id() {
			return _id;
		}
	}
}
