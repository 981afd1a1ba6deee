/*
 * Stand-in for achartengine's GraphicalView (a chart renderer no registry serves): a view that keeps a
 * dataset and its renderer and draws them plainly: the background, the axes, the text labels and each
 * series as straight lines in the colour and width of its series renderer.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float left;
	private float top;
	private float right;
	private float bottom;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	/**
	 * Draws only the background, the axes, the text labels and plain lines. It draws no numeric
	 * axis labels and no legend, which achartengine draws by default. The view takes no touches,
	 * so the zoom and pan of achartengine's view do not work here.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int[] margins = renderer.getMargins();
		left = margins[1];
		top = margins[0];
		right = getWidth() - margins[3];
		bottom = getHeight() - margins[2];
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			canvas.drawText(label.getValue(), x(label.getKey()), bottom + renderer.getLabelsTextSize(), paint);
		}
		paint.setColor(renderer.getYLabelsColor());
		paint.setTextAlign(renderer.getYLabelsAlign());
		for (Map.Entry<Double, String> label : renderer.getYTextLabels().entrySet()) {
			canvas.drawText(label.getValue(), left - 4, y(label.getKey()) + renderer.getLabelsTextSize() / 3, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(i);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			for (int j = 1; j < series.getItemCount(); j++) {
				canvas.drawLine(x(series.getX(j - 1)), y(series.getY(j - 1)), x(series.getX(j)), y(series.getY(j)), paint);
			}
		}
	}

	private float x(double value) {
		double min = renderer.getXAxisMin();
		double max = Math.max(renderer.getXAxisMax(), min + 1e-9);
		return (float) (left + (value - min) / (max - min) * (right - left));
	}

	private float y(double value) {
		double min = renderer.getYAxisMin();
		double max = Math.max(renderer.getYAxisMax(), min + 1e-9);
		return (float) (bottom - (value - min) / (max - min) * (bottom - top));
	}
}
