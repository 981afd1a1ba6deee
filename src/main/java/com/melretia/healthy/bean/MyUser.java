/*
 * Gson fills the inherited Base fields and the user object; data is null when the reply carries no
 * user.
 */
package com.melretia.healthy.bean;

/**
 * Wraps the logged-in User in data.
 */
public class MyUser extends Base {
	private User data;

	public User getData() {
		return data;
	}
}
