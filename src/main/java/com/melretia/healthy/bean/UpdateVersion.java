/*
 * code is an int, so it compares directly with another version code; a missing code reads as 0.
 */
package com.melretia.healthy.bean;

/**
 * The newest Android build: its version code, download path and release note.
 */
public class UpdateVersion {
	private int code;
	private String path;
	private String note;

	public int getCode() {
		return code;
	}

	public String getPath() {
		return path;
	}

	public String getNote() {
		return note;
	}
}
