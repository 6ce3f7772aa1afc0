/*
 * Carries one order: its _id, int type, the company as a Custom, the AddGoodsModel lines, date,
 * order number, total, really amount and remark. FinanceTest's order() fills only custom, type,
 * total and really, and the receivable/payable list later reads such orders back grouped per
 * company.
 */
package com.solmerel.tyjxc.socket.model;

import java.util.ArrayList;

public class OrderModel {
	private String _id;
	private int type;
	/**
	 * Both fields start filled, with an empty Custom and an empty list. getCustom() and
	 * getGoodsList() therefore never return null unless a setter is given null.
	 */
	private Custom custom = new Custom();
	private ArrayList<AddGoodsModel> goodsList = new ArrayList<AddGoodsModel>();
	private String date;
	private String orderNo;
	private double total;
	private double really;
	private String remark;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Custom getCustom() {
		return custom;
	}

	public void setCustom(Custom custom) {
		this.custom = custom;
	}

	public ArrayList<AddGoodsModel> getGoodsList() {
		return goodsList;
	}

	/**
	 * Stores the caller's list itself, not a copy. Later changes to that list, or to the one
	 * getGoodsList() returns, change this order.
	 */
	public void setGoodsList(ArrayList<AddGoodsModel> goodsList) {
		this.goodsList = goodsList;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
