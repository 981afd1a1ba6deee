/*
 * Gson fills this from the login reply and also writes it back out as JSON for the preferences.
 * Being Serializable also lets the member go into an Intent extra.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The member the server returns at login; stored as JSON in the preferences.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String mobile;
	private String password;
	private String headimg;
	/**
	 * A list of strings from the server. Gson leaves it null when the reply has none.
	 */
	private List<String> healthy;
	private String nickname;
	private String sex;
	private String birthday;
	private String signature;

	/**
	 * AssaySheetFragment sends this id as memberid when it asks for reports.
	 */
	public String getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public String getHeadimg() {
		return headimg;
	}

	public List<String> getHealthy() {
		return healthy;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSignature() {
		return signature;
	}
}
