/*
 * Mutable holder for adding goods: the goods and warehouse models, a quantity, a price and a
 * remark, with a getter and setter for each.
 */
package com.solmerel.tyjxc.socket.model;

public class AddGoodsModel {
	/**
	 * Starts as a new object, so getGoods is non-null until setGoods is passed null; the same
	 * holds for warehouse.
	 */
	private GoodModel goods = new GoodModel();
	private StoreModel warehouse = new StoreModel();
	/**
	 * Stored as a double, so fractional quantities are kept.
	 */
	private double quantity;
	private double price;
	private String remark;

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

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
