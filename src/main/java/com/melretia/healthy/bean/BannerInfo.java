/*
 * A read-only holder for one banner's id, title, image and intro. It has no setters, so its values
 * come only from deserialization. It is Serializable so it can travel in an Intent or Bundle.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;

/**
 * One banner of the home page.
 */
public class BannerInfo implements Serializable {
	/**
	 * Fixed so serialized instances stay readable while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String img;
	private String intro;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getIntro() {
		return intro;
	}
}
