/*
 * getData returns null when the reply has no data array.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps a list of Friend entries in data.
 */
public class FriendList extends Base {
	private List<Friend> data;

	public List<Friend> getData() {
		return data;
	}
}
