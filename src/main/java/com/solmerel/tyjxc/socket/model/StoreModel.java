/*
 * Carries one warehouse record: _id, name, address and remark, plus totals for product count (an
 * int), quantity and money (doubles). StoreDetailModel and StoreRecordModel embed it as their
 * warehouse.
 */
package com.solmerel.tyjxc.socket.model;

public class StoreModel {
	private String _id;
	/**
	 * Starts as "" rather than null, so getName() returns a non-null string until setName(null) is
	 * called.
	 */
	private String name = "";
	private String address;
	private String remark;
	/**
	 * The three totals default to 0 and 0.0 until set; nothing here computes them from other
	 * records.
	 */
	private int totalProduct;
	private double totalQuantity;
	private double totalMoney;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getTotalProduct() {
		return totalProduct;
	}

	public void setTotalProduct(int totalProduct) {
		this.totalProduct = totalProduct;
	}

	public double getTotalQuantity() {
		return totalQuantity;
	}

	public void setTotalQuantity(double totalQuantity) {
		this.totalQuantity = totalQuantity;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
}
