/*
 * weight and recordtime stay as strings, while bmi is a double, so a missing bmi reads 0.0 rather
 * than null.
 */
package com.melretia.healthy.bean;

/**
 * One body record as the bmi list returns it.
 */
public class Bmi {
	private String weight;
	private double bmi;
	private String recordtime;

	public String getWeight() {
		return weight;
	}

	public double getBmi() {
		return bmi;
	}

	public String getRecordtime() {
		return recordtime;
	}
}
