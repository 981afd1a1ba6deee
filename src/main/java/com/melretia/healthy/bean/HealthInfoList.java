/*
 * getData returns null when the reply has no data array.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps a list of HealthInfo entries in data.
 */
public class HealthInfoList extends Base {
	private List<HealthInfo> data;

	public List<HealthInfo> getData() {
		return data;
	}
}
