/*
 * Gson fills one history entry. Time, height and weight stay as strings, while bmi is a double, so
 * a missing bmi reads as 0.0.
 */
package com.melretia.healthy.bean;

/**
 * One body measurement of the history list.
 */
public class MerterPanelBean {
	private String recordtime;
	private String height;
	private String weight;
	private double bmi;

	public String getRecordtime() {
		return recordtime;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public double getBmi() {
		return bmi;
	}
}
