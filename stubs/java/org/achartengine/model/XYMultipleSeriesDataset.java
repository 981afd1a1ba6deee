/*
 * Stand-in for achartengine's XYMultipleSeriesDataset (a chart renderer no registry serves): the series
 * of a chart, in order.
 */
package org.achartengine.model;

import java.util.ArrayList;

public class XYMultipleSeriesDataset {
	private final ArrayList<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
