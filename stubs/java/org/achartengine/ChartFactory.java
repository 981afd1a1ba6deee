/*
 * Stand-in for achartengine's ChartFactory (a chart renderer no registry serves): makes the view of a
 * line chart. The stand-in draws straight lines, so the smoothness of the cubic curve is not used.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, float smoothness) {
		return new GraphicalView(context, dataset, renderer);
	}
}
