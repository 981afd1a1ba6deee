/*
 * Gson reads a list reply of Sport entries into data, with its status fields in Base.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps a list of Sport entries in data.
 */
public class SportList extends Base {
	private List<Sport> data;

	public List<Sport> getData() {
		return data;
	}
}
