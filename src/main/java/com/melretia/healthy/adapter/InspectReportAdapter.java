/*
 * Shows one image per row, reusing the row's ImageView through a ViewHolder. Each URL is the host
 * prefix plus the entry's filepath, the same scheme PicFullScreenShowActivity uses.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.Imglist;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows each image of a report, one per row. Image paths are relative to the image host, as on the
 * report detail screen.
 */
public class InspectReportAdapter extends BaseAdapter {
	private Context context;
	private List<Imglist> list;

	public InspectReportAdapter(Context context, List<Imglist> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View conertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (conertView == null) {
			conertView = View.inflate(context, R.layout.item_inspectreport, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_report = (ImageView) conertView.findViewById(R.id.iv_report);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}
		// This prefix must match IMAGE_HOST in PicFullScreenShowActivity. If only one changes, the
		// list and the full-screen pages load different URLs for the same report.
		ImageLoader.getInstance().displayImage(
				"http://app.example" + list.get(position).getFilepath(), viewHolder.iv_report);
		return conertView;
	}

	static class ViewHolder {
		ImageView iv_report;
	}
}
