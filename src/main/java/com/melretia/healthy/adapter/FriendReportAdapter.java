/*
 * Lists reports. Each row shows the creation time and an image that the shared ImageLoader loads.
 * Tapping a row opens ReportDetailActivity for that row's report. Rows are recycled with a
 * ViewHolder kept in the view's tag.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.ReportDetailActivity;
import com.melretia.healthy.bean.Report;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FriendReportAdapter extends BaseAdapter {
	private Context context;
	private List<Report> list;

	public FriendReportAdapter(Context context, List<Report> list) {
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
			conertView = View
					.inflate(context, R.layout.item_inspectreport, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_check_time = (TextView) conertView
					.findViewById(R.id.tv_check_time);
			viewHolder.iv_report = (ImageView) conertView
					.findViewById(R.id.iv_report);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		// This is final so that the click listener captures this row's report. The listener is
		// replaced on every bind, so a recycled row opens only its current report.
		final Report report = list.get(position);

		viewHolder.tv_check_time.setText(report.getCreatetime());
		ImageLoader.getInstance().displayImage(report.getImgpath(),
				viewHolder.iv_report);

		conertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReportDetailActivity.class);
				// The report is passed as an Intent extra, so Report has to be Serializable or
				// Parcelable. The value 1 is sent with it under the key "type".
				intent.putExtra("report", report);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}
		});
		return conertView;
	}

	static class ViewHolder {
		TextView tv_check_time;
		ImageView iv_report;
	}
}
