/*
 * Stand-in for MPAndroidChart 1.x's XLabels (a chart renderer no registry serves): how the chart
 * draws its x labels, below the values.
 */
package com.github.mikephil.charting.utils;

public class XLabels {
	public enum XLabelPosition {
		BOTTOM
	}

	private float textSize = 10f;
	private int spaceBetweenLabels = 4;

	/** BOTTOM is the only position, where the chart draws them. */
	public void setPosition(XLabelPosition position) {
	}

	/** In dp. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}

	/** The least room between two labels, in characters; labels that would crowd are skipped. */
	public void setSpaceBetweenLabels(int characters) {
		spaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
