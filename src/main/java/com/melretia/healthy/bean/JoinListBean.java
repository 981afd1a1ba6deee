/*
 * Mirrors the JSON of one page of events for Gson. It has the same shape as the news page, with a
 * creation time and a join flag added to each entry.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of events: code "0" when it worked ("50001"/"50002" answer whether a member joined),
 * data holds the page count and the events.
 */
public class JoinListBean {
	private String code;
	private DataEntity data;

	public String getCode() {
		return code;
	}

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private int totalpage;
		private List<ListEntity> list;

		public int getTotalpage() {
			return totalpage;
		}

		public List<ListEntity> getList() {
			return list;
		}

		/**
		 * Being Serializable lets an event be passed in an Intent extra or a Bundle, the same as a
		 * news article.
		 */
		public static class ListEntity implements Serializable {
			private static final long serialVersionUID = 1L;
			private String id;
			private String title;
			private String img;
			private String intro;
			private String createtime;
			/**
			 * isjoin is kept as the text the server sends, not as a boolean, so compare it as a
			 * string.
			 */
			private String isjoin;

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

			public String getCreatetime() {
				return createtime;
			}

			public String getIsjoin() {
				return isjoin;
			}
		}
	}
}
