/*
 * Wraps a NewFriendCount in its data field, and that object carries the notreadnum counter.
 */
package com.melretia.healthy.bean;

public class NewFriendCountBean extends Base {

	private NewFriendCount data;

	public NewFriendCount getData() {
		return data;
	}

	public void setData(NewFriendCount data) {
		this.data = data;
	}

	/**
	 * Because this inner class is not static, each instance belongs to an enclosing
	 * NewFriendCountBean, and creating one with new needs an outer instance.
	 */
	public class NewFriendCount {
		/**
		 * Stays 0 until setNotreadnum is called.
		 */
		private int notreadnum;

		public int getNotreadnum() {
			return notreadnum;
		}

		public void setNotreadnum(int notreadnum) {
			this.notreadnum = notreadnum;
		}
	}
}
