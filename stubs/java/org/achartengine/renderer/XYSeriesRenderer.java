/*
 * Stand-in for achartengine's XYSeriesRenderer (a chart renderer no registry serves): how one series is
 * drawn. The stand-in draws plain lines, so the settings for points, values and fills are accepted
 * and not used.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	/** In pixels. */
	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesTextSize(float textSize) {
	}

	public void setDisplayChartValuesDistance(int distance) {
	}

	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setFillBelowLine(boolean fill) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setFillBelowLineColor(int color) {
	}
}
