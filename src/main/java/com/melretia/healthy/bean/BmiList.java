/*
 * getData returns null when the reply has no data array.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps a list of Bmi entries in data.
 */
public class BmiList extends Base {
	private List<Bmi> data;

	public List<Bmi> getData() {
		return data;
	}
}
