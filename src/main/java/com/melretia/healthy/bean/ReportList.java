/*
 * Gson reads success, code and msg into Base and the reports into data.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps a list of Report entries in data.
 */
public class ReportList extends Base {
	private List<Report> data;

	public List<Report> getData() {
		return data;
	}
}
