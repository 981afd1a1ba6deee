/*
 * Chart marker that shows a reading under a caller-set label together with its record date for the
 * highlighted point. The label comes from setTag, and the date is taken from list at the entry's x
 * index.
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

public class MyMarkerViewBlooder extends MarkerView {
	private TextView tvSuger = (TextView) findViewById(R.id.tvSuger);
	private TextView tvTime = (TextView) findViewById(R.id.tvTime);

	private List<String> list;

	/**
	 * Label prefix for the value text, which stays empty until setTag is called and gives text
	 * like ":5.2".
	 */
	private String tag="";

	public MyMarkerViewBlooder(Context context, int layoutResource, List<String> list) {
		super(context, layoutResource);
		this.list = list;

	}

	@Override
	public void refreshContent(Entry e, int dataSetIndex) {
		if (e instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) e;
				tvSuger.setText(tag+":" + Utils.formatNumber(ce.getHigh(), 0, true));
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
		} else {

			tvSuger.setText(tag + ":" + e.getVal());
			tvTime.setText("记录日期：" + list.get(e.getXIndex()));
		}
	}

	@Override
	public void draw(Canvas canvas, float posx, float posy) {
		// The box moves to the upper left of the point once posx reaches the marker's width.
		if (posx < getMeasuredWidth()) {
			setOffsets(0, 0);
		} else {
			setOffsets(-getMeasuredWidth(), -getMeasuredHeight());
		}
		super.draw(canvas, posx, posy);
	}

	/**
	 * This overloads View.setTag(Object), so a String argument resolves here and sets only the
	 * label, not the view's tag; the label is applied at the next refreshContent.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
