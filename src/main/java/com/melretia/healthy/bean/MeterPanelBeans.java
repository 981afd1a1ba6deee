/*
 * Wraps a single AddMeterPanelBean in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

public class MeterPanelBeans extends Base {
	private AddMeterPanelBean data;

	public AddMeterPanelBean getData() {
		return data;
	}

	public void setData(AddMeterPanelBean data) {
		this.data = data;
	}

}
