/*
 * Holds one record with an id, its content text, a creation time, a remark name and a head image
 * value, all as strings; unlike its neighbours it does not extend Base.
 */
package com.melretia.healthy.bean;

public class RecordInfo {

	private String id;
	private String recordcontent;
	/**
	 * The creation time is kept as a string, and this class does no parsing or checks on it.
	 */
	private String createtime;
	private String remarkname;
	private String headimg;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecordcontent() {
		return recordcontent;
	}
	public void setRecordcontent(String recordcontent) {
		this.recordcontent = recordcontent;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getRemarkname() {
		return remarkname;
	}
	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}
	public String getHeadimg() {
		return headimg;
	}
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	
}
