/*
 * Holds one entry with a numeric id, a title, its text and a map of option strings, and can be
 * written with Java serialization because it implements Serializable.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;
import java.util.Map;

public class MatterBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 8201704478090438599L;
	private int id;
	private String title;
	private String matter;
	/**
	 * Java serialization succeeds only if the map assigned here is itself serializable; the getter
	 * returns this same map, so changes made through it alter this object.
	 */
	private Map<String, String> optionData;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMatter() {
		return matter;
	}

	public Map<String, String> getOptionData() {
		return optionData;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMatter(String matter) {
		this.matter = matter;
	}

	public void setOptionData(Map<String, String> optionData) {
		this.optionData = optionData;
	}
	
	
}
