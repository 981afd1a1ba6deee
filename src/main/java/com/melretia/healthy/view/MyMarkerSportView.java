/*
 * Chart marker that shows an exercise duration and its record date for the highlighted point, with
 * the date taken from list at the entry's x index.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MarkerView;
import com.github.mikephil.charting.utils.Utils;
import com.melretia.healthy.R;

import java.util.List;

public class MyMarkerSportView extends MarkerView {
	private TextView tvSuger = (TextView) findViewById(R.id.tvSuger);
	private TextView tvTime = (TextView) findViewById(R.id.tvTime);

	private List<String> list;

	/**
	 * list is kept by reference, so labels reflect whatever it holds when a point is highlighted.
	 */
	public MyMarkerSportView(Context context, int layoutResource, List<String> list) {
		super(context, layoutResource);
		this.list = list;

	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
			// A candle entry shows its high with no decimals, and any other entry shows its raw
			// value.
			tvSuger.setText("运动时长:"+Utils.formatNumber(ce.getHigh(), 0, true));
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
		} else {

			tvSuger.setText("运动时长:" + e.getVal());
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
		}
	}

	@Override
	public void draw(Canvas canvas, float posx, float posy) {
		// The box flips to the upper left of the point once posx reaches the marker's measured
		// width, which keeps it within the chart.
		if (posx < getMeasuredWidth()) {
			setOffsets(0, 0);
		} else {
			setOffsets(-getMeasuredWidth(), -getMeasuredHeight());
		}
		super.draw(canvas, posx, posy);
	}
}
