/*
 * Carries one company record as it travels to and from the server: its _id, name, an int type and
 * text fields for tax number, bank name and number, address, contact, mobile phone and remark.
 * OrderModel holds one of these, and FinanceModelq wraps one per row.
 */
package com.solmerel.tyjxc.socket.model;

public class Custom {
	/**
	 * Null until the server has saved the record. FinanceTest's custom() sets it from the
	 * addCustom reply's object._id.
	 */
	private String _id;
	private String name;
	/**
	 * A plain int that defaults to 0; this class gives no value a meaning.
	 */
	private int type;
	private String taxNum;
	private String bankName;
	private String bankNum;
	private String address;
	private String contact;
	private String mobilePhone;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTaxNum() {
		return taxNum;
	}

	public void setTaxNum(String taxNum) {
		this.taxNum = taxNum;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankNum() {
		return bankNum;
	}

	public void setBankNum(String bankNum) {
		this.bankNum = bankNum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
