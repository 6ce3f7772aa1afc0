/*
 * Pairs one goods record with one warehouse record and a double quantity of that good in that
 * warehouse. Goods and warehouse stay null until set.
 */
package com.solmerel.tyjxc.socket.model;

public class StoreDetailModel {
	private GoodModel goods;
	private StoreModel warehouse;
	private double quantity;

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
}
