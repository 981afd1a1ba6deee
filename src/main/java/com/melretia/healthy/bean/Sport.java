/*
 * Holds one sport entry with an id, a time code, an item code and a creation time, all as strings,
 * on top of Base's fields.
 */
package com.melretia.healthy.bean;

public class Sport extends Base {
	
	private String id;
	/**
	 * The time and item codes are plain strings, and this class does no conversion on them.
	 */
	private String sporttime;
	private String sportitem;
	private String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSporttime() {
		return sporttime;
	}

	public void setSporttime(String sporttime) {
		this.sporttime = sporttime;
	}

	public String getSportitem() {
		return sportitem;
	}

	public void setSportitem(String sportitem) {
		this.sportitem = sportitem;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

}
