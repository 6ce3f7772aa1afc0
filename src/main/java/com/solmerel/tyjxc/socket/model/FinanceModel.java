/*
 * Carries one income or expense entry: an int type, a double amount, a date string, a remark and
 * the UserModel of whoever recorded it. In FinanceTest, type 2 entries list as 一般收入 and type 1 as
 * 一般支出, and dates travel as text such as 2024-05-01.
 */
package com.solmerel.tyjxc.socket.model;

public class FinanceModel {
	/* the record's id, sent back when the record is deleted */
	private String _id;
	private int type;
	private double amount;
	private String date;
	private String remark;
	/**
	 * FinanceTest's seed() leaves this unset, yet the list still shows the signed-in account.
	 */
	private UserModel user;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public UserModel getUser() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}
}
