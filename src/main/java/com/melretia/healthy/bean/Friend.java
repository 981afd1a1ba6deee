/*
 * Only isconcern has a setter, because the follow settings flip it in place; every other field is
 * read-only after deserialization. The class is Serializable so a whole relation can be put into
 * an Intent.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;

/**
 * A friend relation as seen by one member: id is the relation row, friendid the other member.
 */
public class Friend implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String friendid;
	private String nickname;
	private String remarkname;
	private String headimg;
	private String isapply;
	/**
	 * "Y" means followed; SetConcernAdapter treats every other value as not followed.
	 */
	private String isconcern;
	private String sex;
	private String signature;
	private String mobile;
	private String birthday;
	/**
	 * age is kept as the server's string next to birthday and is not computed from it.
	 */
	private String age;
	private String recordcontent;

	public String getId() {
		return id;
	}

	public String getFriendid() {
		return friendid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public String getHeadimg() {
		return headimg;
	}

	public String getIsapply() {
		return isapply;
	}

	public String getIsconcern() {
		return isconcern;
	}

	public void setIsconcern(String isconcern) {
		this.isconcern = isconcern;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getMobile() {
		return mobile;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAge() {
		return age;
	}

	public String getRecordcontent() {
		return recordcontent;
	}
}
