/*
 * Unlike the other list wrappers, this one does not extend Base, so no success, code or msg is
 * read from its reply. Its entries are Serializable.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the intro articles of the home page in data.
 */
public class FPListBean {
	private List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * Has the same four fields as BannerInfo but is a separate type, so the two cannot be swapped
	 * for each other.
	 */
	public static class DataEntity implements Serializable {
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
}
