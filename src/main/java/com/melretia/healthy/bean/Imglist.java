/*
 * Report keeps a list of these and is itself Serializable, so this class must be Serializable as
 * well.
 */
package com.melretia.healthy.bean;

import java.io.Serializable;

/**
 * One image of a report; filepath is relative to the image host.
 */
public class Imglist implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String filepath;

	public String getId() {
		return id;
	}

	public String getFilepath() {
		return filepath;
	}
}
