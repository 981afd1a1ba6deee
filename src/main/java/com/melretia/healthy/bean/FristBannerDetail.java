/*
 * Does not extend Base, so the reply's success and msg are not read.
 */
package com.melretia.healthy.bean;

import java.util.List;

/**
 * Wraps the home banners in data.
 */
public class FristBannerDetail {
	private List<BannerInfo> data;

	public List<BannerInfo> getData() {
		return data;
	}
}
