/*
 * Carries nothing but one record _id string, which is null until set.
 */
package com.solmerel.tyjxc.socket.model;

public class IdModel {
	private String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}
}
