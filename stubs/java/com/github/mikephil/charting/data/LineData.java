/*
 * Stand-in for MPAndroidChart 1.x's LineData (a chart renderer no registry serves): the x labels of a
 * chart and its line.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
	private final ArrayList<String> xVals;
	private final ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

	public LineData(ArrayList<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		dataSets.add(dataSet);
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return dataSets;
	}
}
