/*
 * Carries one record of a goods quantity for a warehouse: full GoodModel and StoreModel objects
 * rather than ids, an int type, a double quantity, a remark, a date string and the UserModel who
 * made it.
 */
package com.solmerel.tyjxc.socket.model;

public class StoreRecordModel {
	/* the record's id, sent back when the record is deleted */
	private String _id;
	private GoodModel goods;
	private StoreModel warehouse;
	/**
	 * A plain int that is 0 until set; this class gives its values no meaning.
	 */
	private int type;
	private double quantity;
	private String remark;
	private String date;
	private UserModel user;

	public GoodModel getGoods() {
		return goods;
	}

	public void setGoods(GoodModel goods) {
		this.goods = goods;
	}

	public StoreModel getWarehouse() {
		return warehouse;
	}

	public void setWarehouse(StoreModel warehouse) {
		this.warehouse = warehouse;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public UserModel getUser() {
		return user;
	}

	public void setUser(UserModel user) {
		this.user = user;
	}
}
