/*
 * Wraps a list of Blood readings in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

import java.util.List;

public class BloodList extends Base {
	
	private List<Blood> data;

	public List<Blood> getData() {
		return data;
	}

	public void setData(List<Blood> data) {
		this.data = data;
	}
	
	
	
}
