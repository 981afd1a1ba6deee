/*
 * All three fields are plain strings shown as sent; createtime is not parsed into a date here.
 */
package com.melretia.healthy.bean;

/**
 * One recent record of a friend's health file: what was recorded (e.g. 血压), the value and when.
 */
public class HealthInfo {
	private String recordname;
	private String recordcontent;
	private String createtime;

	public String getRecordname() {
		return recordname;
	}

	public String getRecordcontent() {
		return recordcontent;
	}

	public String getCreatetime() {
		return createtime;
	}
}
