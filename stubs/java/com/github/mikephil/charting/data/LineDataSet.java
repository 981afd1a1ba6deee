/*
 * Stand-in for MPAndroidChart 1.x's LineDataSet (a chart renderer no registry serves): the entries of
 * one line and how the chart draws it. The stand-in draws straight, unfilled lines, so the cubic and
 * fill settings are accepted and not used.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class LineDataSet {
	private final ArrayList<Entry> yVals;
	private int color = Color.DKGRAY;
	private float lineWidth = 1f;
	private boolean drawCircles = true;
	private float circleSize = 3f;
	private int circleColor = Color.DKGRAY;

	/** The label names the line in a legend, which the stand-in does not draw. */
	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public void setDrawCubic(boolean drawCubic) {
	}

	public void setCubicIntensity(float intensity) {
	}

	public void setDrawFilled(boolean drawFilled) {
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** In dp. */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setDrawCircles(boolean drawCircles) {
		this.drawCircles = drawCircles;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	/** The radius of the circles on the points, in dp. */
	public void setCircleSize(float circleSize) {
		this.circleSize = circleSize;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public int getCircleColor() {
		return circleColor;
	}
}
