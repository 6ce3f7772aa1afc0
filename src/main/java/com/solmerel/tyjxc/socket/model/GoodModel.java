/*
 * Carries one goods record: _id, name, bar code, format, unit, in and out prices as doubles,
 * origin place and remark. StoreDetailModel and StoreRecordModel embed it as their goods.
 */
package com.solmerel.tyjxc.socket.model;

public class GoodModel {
	private String _id;
	/**
	 * Starts as "" rather than null, so getName() returns a non-null string until setName(null) is
	 * called.
	 */
	private String name = "";
	private String barCode;
	private String format;
	private String unit;
	/**
	 * Both prices stay 0.0 until set, so an unset price cannot be told apart from a real zero.
	 */
	private double inPrice;
	private double outPrice;
	private String originPlace;
	private String remark;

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

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getInPrice() {
		return inPrice;
	}

	public void setInPrice(double inPrice) {
		this.inPrice = inPrice;
	}

	public double getOutPrice() {
		return outPrice;
	}

	public void setOutPrice(double outPrice) {
		this.outPrice = outPrice;
	}

	public String getOriginPlace() {
		return originPlace;
	}

	public void setOriginPlace(String originPlace) {
		this.originPlace = originPlace;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
