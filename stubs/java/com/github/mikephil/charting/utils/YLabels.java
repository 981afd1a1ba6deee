/*
 * Stand-in for MPAndroidChart 1.x's YLabels (a chart renderer no registry serves): how the chart
 * draws its y labels, evenly spread over the value range left of the values.
 */
package com.github.mikephil.charting.utils;

public class YLabels {
	private float textSize = 10f;
	private int labelCount = 6;

	/** In dp. */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setLabelCount(int labelCount) {
		this.labelCount = labelCount;
	}

	public int getLabelCount() {
		return labelCount;
	}
}
