/*
 * Chart marker that shows a heart-rate reading and its record date for the highlighted point.
 * refreshContent fills two text views, and draw positions the box before the parent renders it.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.Utils;
import com.melretia.healthy.R;

import java.util.List;

public class MyMarkerHeartView extends MarkerView {
	private TextView tvSuger = (TextView) findViewById(R.id.tvSuger);
	private TextView tvTime = (TextView) findViewById(R.id.tvTime);

	private List<String> list;

	public MyMarkerHeartView(Context context, int layoutResource, List<String> list) {
		super(context, layoutResource);
		this.list = list;

	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		if (e instanceof CandleEntry) {

			CandleEntry ce = (CandleEntry) e;

			tvSuger.setText("心率:" + Utils.formatNumber(ce.getHigh(), 0, true));
			// The date is read from list at the entry's x index, so list needs a string for every
			// x index on the chart.
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
			Log.i("tag", "心率" + ce.getHigh());
		} else {

			tvSuger.setText("心率:" + e.getVal());
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
		}
	}

	@Override
	public void draw(Canvas canvas, float posx, float posy) {
		// Near the left edge the box sits to the right of and below the point; elsewhere it shifts
		// left and up by its own size.
		if (posx < getMeasuredWidth()) {
			setOffsets(0, 0);
		} else {
			setOffsets(-getMeasuredWidth(), -getMeasuredHeight());
		}
		super.draw(canvas, posx, posy);
	}
}
