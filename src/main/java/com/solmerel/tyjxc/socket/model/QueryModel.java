/*
 * Holds paging and filter values for list requests: limit, skip, an int type and a warehouseId.
 * FinanceTest sends one left at 0, 0, 0 and null to listMoneyRecord and gets every saved record
 * back.
 */
package com.solmerel.tyjxc.socket.model;

public class QueryModel {
	private int limit;
	private int skip;
	private int type;
	private String warehouseId;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getSkip() {
		return skip;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}
}
