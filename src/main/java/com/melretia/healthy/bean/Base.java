/*
 * Has getters only. success and code stay strings, so callers compare text such as "true", and a
 * field missing from the reply reads as null.
 */
package com.melretia.healthy.bean;

/**
 * Reply envelope every bean extends: success is "true" when the call worked, code "88888" means no records.
 */
public class Base {
	private String success;
	private String code;
	private String msg;

	public String getSuccess() {
		return success;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
