/*
 * Wraps a list of Sugar entries in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

import java.util.List;

public class SugarList extends Base {

	private List<Sugar> data;

	public List<Sugar> getData() {
		return data;
	}

	public void setData(List<Sugar> data) {
		this.data = data;
	}
}
