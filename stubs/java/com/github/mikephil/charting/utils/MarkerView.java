/*
 * Stand-in for MPAndroidChart 1.x's MarkerView (a chart renderer no registry serves): a view made from
 * a layout that the chart fills for the value tapped and draws at its point.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;

public abstract class MarkerView extends RelativeLayout {
	private float offsetX;
	private float offsetY;

	/** Inflates the layout into this view, so subclasses can find its views at once. */
	public MarkerView(Context context, int layoutResource) {
		super(context);
		// Unlike the library's MarkerView, which measures and lays the inflated view out at
		// wrap-content size, this stub only inflates it.
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Shows the entry of the data set with that index. */
	public abstract void refreshContent(Entry e, int dataSetIndex);

	/** Where the marker's top left corner lies from the point, in pixels. */
	public void setOffsets(float x, float y) {
		offsetX = x;
		offsetY = y;
	}

	/** Draws the marker at the point (posx, posy), moved by the offsets. */
	public void draw(Canvas canvas, float posx, float posy) {
		float x = posx + offsetX;
		float y = posy + offsetY;
		canvas.translate(x, y);
		draw(canvas);
		canvas.translate(-x, -y);
	}
}
