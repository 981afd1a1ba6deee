/*
 * Stand-in for MPAndroidChart 1.x's BarLineChartBase (a chart renderer no registry serves): a view that
 * keeps the settings and data it is given and draws them plainly: a bottom border, x and y labels, the
 * values (drawn by the subclass) and, for the x index last tapped, the marker at each value. It does
 * not zoom, drag, draw a description or a legend, so those settings are accepted and not used.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class BarLineChartBase extends View {
	public enum BorderPosition {
		BOTTOM
	}

	protected LineData mData;
	protected MarkerView mMarkerView;
	/** The canvas of the drawing under way. */
	protected Canvas mDrawCanvas;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected boolean mDrawYValues = true;

	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();
	private final Legend mLegend = new Legend();
	private boolean mStartAtZero = true;
	private boolean mDrawBorder = true;
	private BorderPosition[] mBorderPositions = { BorderPosition.BOTTOM };
	private int mBorderColor = Color.BLACK;
	private boolean mInvertYAxis;
	private boolean mHighlightEnabled = true;
	private boolean mTouchEnabled = true;
	/** The x index whose values show the marker, or -1. */
	private int mHighlightX = -1;
	/** The y axis range and the number of x positions, taken from the data given to setData. */
	private float mYMin;
	private float mYMax;
	private int mXCount;
	/** Where the values are drawn: the view less room for the labels. */
	private final RectF mContent = new RectF();

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The y axis covers the values of this data (and 0 when it starts at zero); data set later with
	 * the same chart is drawn on that axis.
	 */
	public void setData(LineData data) {
		mData = data;
		mHighlightX = -1;
		mXCount = data.getXVals().size();
		mYMin = Float.MAX_VALUE;
		mYMax = -Float.MAX_VALUE;
		for (LineDataSet set : data.getDataSets()) {
			for (Entry e : set.getYVals()) {
				mYMin = Math.min(mYMin, e.getVal());
				mYMax = Math.max(mYMax, e.getVal());
				mXCount = Math.max(mXCount, e.getXIndex() + 1);
			}
		}
		if (mYMin > mYMax) {
			mYMin = 0;
			mYMax = 0;
		}
		if (mStartAtZero) {
			mYMin = Math.min(0, mYMin);
		}
		if (mYMax == mYMin) {
			mYMax = mYMin + 1;
		}
		invalidate();
	}

	public LineData getData() {
		return mData;
	}

	public void setMarkerView(MarkerView markerView) {
		mMarkerView = markerView;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setStartAtZero(boolean startAtZero) {
		mStartAtZero = startAtZero;
	}

	public void setDrawYValues(boolean drawYValues) {
		mDrawYValues = drawYValues;
	}

	public void setDrawBorder(boolean drawBorder) {
		mDrawBorder = drawBorder;
	}

	public void setBorderPositions(BorderPosition[] borderPositions) {
		mBorderPositions = borderPositions;
	}

	public void setBorderColor(int color) {
		mBorderColor = color;
	}

	public void setInvertYAxisEnabled(boolean enabled) {
		mInvertYAxis = enabled;
	}

	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	public void setTouchEnabled(boolean enabled) {
		mTouchEnabled = enabled;
	}

	public void setDescription(String description) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	/**
	 * Ignored: this stub draws no indicator lines at a highlighted value, where MPAndroidChart
	 * draws them while this is on.
	 */
	public void setHighlightIndicatorEnabled(boolean enabled) {
	}

	public void setScaleMinima(float scaleX, float scaleY) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data this stub draws nothing, where MPAndroidChart draws its no-data message.
		if (mData == null) {
			return;
		}
		mDrawCanvas = canvas;
		float density = getResources().getDisplayMetrics().density;
		float xTextSize = mXLabels.getTextSize() * density;
		float yTextSize = mYLabels.getTextSize() * density;
		mPaint.setTextSize(yTextSize);
		float yLabelWidth = mPaint.measureText(Utils.formatNumber(mYMax, 1, false));
		mContent.set(getPaddingLeft() + yLabelWidth + yTextSize, getPaddingTop() + yTextSize,
				getWidth() - getPaddingRight() - 2 * xTextSize, getHeight() - getPaddingBottom() - 2 * xTextSize);

		if (mDrawBorder && Arrays.asList(mBorderPositions).contains(BorderPosition.BOTTOM)) {
			mPaint.setColor(mBorderColor);
			mPaint.setStrokeWidth(density);
			canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
		}
		drawYLabels(yTextSize);
		drawXLabels(xTextSize);
		drawData();
		drawAdditional();
		drawValues();
		drawMarkers();
	}

	private void drawYLabels(float textSize) {
		int count = mYLabels.getLabelCount();
		// This stub spreads the labels evenly from mYMin to mYMax, where MPAndroidChart rounds the
		// step to a round number.
		float step = (mYMax - mYMin) / Math.max(1, count - 1);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i < count; i++) {
			float val = mYMin + i * step;
			mDrawCanvas.drawText(Utils.formatNumber(val, step < 1 ? 1 : 0, false), mContent.left - textSize / 2,
					yPos(val) + textSize / 3, mPaint);
		}
	}

	/** Skips labels so that each has its width and the space set on XLabels. */
	private void drawXLabels(float textSize) {
		ArrayList<String> labels = mData.getXVals();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(textSize);
		mPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0;
		for (String label : labels) {
			widest = Math.max(widest, mPaint.measureText(label));
		}
		float room = widest + mXLabels.getSpaceBetweenLabels() * mPaint.measureText("0");
		float apart = mXCount > 1 ? mContent.width() / (mXCount - 1) : mContent.width();
		int every = Math.max(1, (int) Math.ceil(room / apart));
		for (int i = 0; i < labels.size(); i += every) {
			mDrawCanvas.drawText(labels.get(i), xPos(i), mContent.bottom + textSize * 1.5f, mPaint);
		}
	}

	/** Draws the values of mData. */
	protected abstract void drawData();

	/** Draws what goes over the values of mData, such as the circles on the points. */
	protected abstract void drawAdditional();

	/** Draws the numbers of the values of mData when setDrawYValues is on. */
	protected abstract void drawValues();

	/** Draws mMarkerView at each value of mData at the highlighted x index. */
	protected void drawMarkers() {
		if (mMarkerView == null || mHighlightX < 0) {
			return;
		}
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		ArrayList<LineDataSet> sets = mData.getDataSets();
		for (int i = 0; i < sets.size(); i++) {
			for (Entry e : sets.get(i).getYVals()) {
				if (e.getXIndex() == mHighlightX) {
					mMarkerView.refreshContent(e, i);
					mMarkerView.measure(unspecified, unspecified);
					mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
					mMarkerView.draw(mDrawCanvas, xPos(e.getXIndex()), yPos(e.getVal()));
				}
			}
		}
	}

	/** A tap highlights the nearest x index, or takes the highlight off when it is tapped again. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchEnabled || mData == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && mHighlightEnabled && mXCount > 0) {
			int index = 0;
			if (mXCount > 1 && mContent.width() > 0) {
				index = Math.round((event.getX() - mContent.left) * (mXCount - 1) / mContent.width());
				index = Math.max(0, Math.min(mXCount - 1, index));
			}
			mHighlightX = index == mHighlightX ? -1 : index;
			invalidate();
		}
		return true;
	}

	/** The pixel x of an x index. */
	protected float xPos(int xIndex) {
		if (mXCount <= 1) {
			return mContent.centerX();
		}
		return mContent.left + xIndex * mContent.width() / (mXCount - 1);
	}

	/** The pixel y of a value. */
	protected float yPos(float val) {
		float share = (val - mYMin) / (mYMax - mYMin) * mContent.height();
		return mInvertYAxis ? mContent.top + share : mContent.bottom - share;
	}
}
