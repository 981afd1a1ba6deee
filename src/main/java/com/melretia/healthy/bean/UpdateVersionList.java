/*
 * Wraps a single UpdateVersion object in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

public class UpdateVersionList extends Base {
	
	private UpdateVersion data;

	public UpdateVersion getData() {
		return data;
	}

	public void setData(UpdateVersion data) {
		this.data = data;
	}
}
