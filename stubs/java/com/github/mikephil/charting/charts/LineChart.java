/*
 * Stand-in for MPAndroidChart 1.x's LineChart (a chart renderer no registry serves): draws each line
 * of its data as straight segments between its points, in the line's colour and width, with circles
 * on the points and, when set, the values above them.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Each line is drawn as straight, unfilled segments, so a set's cubic and fill settings have
	 * no effect here, unlike MPAndroidChart, which draws cubic curves and fills below the line
	 * when a set asks for them.
	 */
	@Override
	protected void drawData() {
		float density = getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		for (LineDataSet set : mData.getDataSets()) {
			Path path = new Path();
			for (Entry e : set.getYVals()) {
				if (path.isEmpty()) {
					path.moveTo(xPos(e.getXIndex()), yPos(e.getVal()));
				} else {
					path.lineTo(xPos(e.getXIndex()), yPos(e.getVal()));
				}
			}
			mPaint.setColor(set.getColor());
			mPaint.setStrokeWidth(set.getLineWidth() * density);
			mDrawCanvas.drawPath(path, mPaint);
		}
	}

	@Override
	protected void drawAdditional() {
		float density = getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.FILL);
		for (LineDataSet set : mData.getDataSets()) {
			if (set.isDrawCirclesEnabled()) {
				mPaint.setColor(set.getCircleColor());
				for (Entry e : set.getYVals()) {
					mDrawCanvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal()), set.getCircleSize() * density, mPaint);
				}
			}
		}
	}

	@Override
	protected void drawValues() {
		if (!mDrawYValues) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(10 * density);
		for (LineDataSet set : mData.getDataSets()) {
			mPaint.setColor(set.getColor());
			for (Entry e : set.getYVals()) {
				mDrawCanvas.drawText(Utils.formatNumber(e.getVal(), 1, false), xPos(e.getXIndex()),
						yPos(e.getVal()) - set.getCircleSize() * density - 2 * density, mPaint);
			}
		}
	}
}
