/*
 * Carries one account record as four strings: the record _id, a display name, the sign-in userName
 * and passWord. There are no checks; each field stays null until set, and passWord is kept exactly
 * as given.
 */
package com.solmerel.tyjxc.socket.model;

public class EmployeeModel {
	private String _id;
	private String name;
	private String userName;
	private String passWord;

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
}
