/*
 * Holds a company's settings as four plain strings: name, address, contact name and contact phone.
 * Each field is read and written only through its getter and setter, and each stays null until its
 * setter is called.
 */
package com.solmerel.tyjxc.socket.model;

public class CompanySettingModel {
	private String name;
	private String address;
	private String contactName;
	private String contactPhone;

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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
}
