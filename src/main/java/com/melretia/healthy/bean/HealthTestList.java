/*
 * Wraps a list of HealthTest entries in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

import java.util.List;

public class HealthTestList extends Base {

	private List<HealthTest> data;

	public List<HealthTest> getData() {
		return data;
	}

	public void setData(List<HealthTest> data) {
		this.data = data;
	}
}
