/*
 * Stand-in for achartengine's XYMultipleSeriesRenderer (a chart renderer no registry serves): how a
 * chart is drawn, with one series renderer per series. The stand-in draws the background, axes, text
 * labels and lines over the axis ranges set here; the settings for panning, grid, points and counted
 * labels are accepted and not used.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class XYMultipleSeriesRenderer {
	private int backgroundColor = Color.WHITE;
	private boolean applyBackgroundColor;
	private int[] margins = { 20, 30, 10, 20 };
	private float labelsTextSize = 10;
	private int axesColor = Color.GRAY;
	private int xLabelsColor = Color.GRAY;
	private int yLabelsColor = Color.GRAY;
	private Paint.Align yLabelsAlign = Paint.Align.RIGHT;
	/**
	 * Unlike achartengine, which fits an axis whose range is left unset to the series data, this
	 * stub draws both axes over 0 to 1 until a range is set.
	 */
	private double xAxisMin;
	private double xAxisMax = 1;
	private double yAxisMin;
	private double yAxisMax = 1;
	private final LinkedHashMap<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private final LinkedHashMap<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
	private final ArrayList<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	/** Top, left, bottom and right, in pixels. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public int[] getMargins() {
		return margins;
	}

	/** In pixels. */
	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	/** The stand-in has one y scale, so the scale index is not used. */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	/** The y axis lies on the left of every scale. */
	public Paint.Align getYAxisAlign(int scale) {
		return Paint.Align.LEFT;
	}

	/** How the y labels are aligned to the left of the y axis. */
	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	/** A text shown below the x axis at that x value. */
	public void addTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public LinkedHashMap<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	/** A text shown left of the y axis at that y value. */
	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public LinkedHashMap<Double, String> getYTextLabels() {
		return yTextLabels;
	}

	public void addSeriesRenderer(XYSeriesRenderer seriesRenderer) {
		seriesRenderers.add(seriesRenderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return seriesRenderers.get(index);
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setShowGrid(boolean showGrid) {
	}

	public void setGridColor(int color) {
	}

	public void setMarginsColor(int color) {
	}

	public void setPointSize(float size) {
	}
}
