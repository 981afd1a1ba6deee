/*
 * Wraps a single Friend object in its data field, alongside Base's fields.
 */
package com.melretia.healthy.bean;

public class FriendInfo extends Base {
	
	private Friend data;

	public Friend getData() {
		return data;
	}

	public void setData(Friend data) {
		this.data = data;
	}

		
}
