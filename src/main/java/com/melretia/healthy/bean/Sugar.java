/*
 * All three fields stay strings, so reading and state must be parsed before any comparison by
 * value.
 */
package com.melretia.healthy.bean;

/**
 * One blood sugar record; state 1 fasting, 2 one hour and 3 two hours after a meal.
 */
public class Sugar {
	private String sugar;
	private String state;
	private String recordtime;

	public String getSugar() {
		return sugar;
	}

	public String getState() {
		return state;
	}

	public String getRecordtime() {
		return recordtime;
	}
}
