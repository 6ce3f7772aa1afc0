/*
 * Mutable holder for a company's name.
 */
package com.solmerel.tyjxc.socket.model;

public class CompanyModel {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
