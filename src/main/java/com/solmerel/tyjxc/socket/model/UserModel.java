/*
 * Carries one account: user name, password, display name, email, phone, a date string and its
 * CompanyModel. The getShow getters turn these into text for screens: the display name falls back
 * to the account name, and the company falls back to "".
 */
package com.solmerel.tyjxc.socket.model;

public class UserModel {
	private String userName;
	/**
	 * Holds whatever the caller sets. AppTest's signInAgain() puts a digest of the login date and
	 * the hashed password here, not the typed text.
	 */
	private String passWord;
	private String name;
	private String email;
	private String phone;
	private String date;
	private CompanyModel companyModel;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public CompanyModel getCompanyModel() {
		return companyModel;
	}

	public void setCompanyModel(CompanyModel companyModel) {
		this.companyModel = companyModel;
	}

	public String getShowUserName() {
		return userName;
	}

	/* the account name stands in while no name is set */
	public String getShowName() {
		// For example, name null or "" with userName "u1x1" gives "u1x1", while name "Ann" gives
		// "Ann".
		return name == null || name.length() == 0 ? userName : name;
	}

	public String getShowCompany() {
		// Returns "" when no company is set, and otherwise whatever CompanyModel.getName()
		// returns.
		return companyModel == null ? "" : companyModel.getName();
	}
}
