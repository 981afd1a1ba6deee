/*
 * Binds a caller-owned list of reports to recycled rows. It turns the report type code into a
 * label and opens ReportDetailActivity with the whole Report when a row is tapped. The click
 * listener is set on every bind, so a recycled row always opens the report it now shows.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.ReportDetailActivity;
import com.melretia.healthy.bean.Report;

import java.util.List;

/**
 * Rows of the user's own reports of one type: type, check date and institution. Tapping a row opens
 * its detail screen, editable (no "type" extra).
 */
public class ReportInfoAdapter extends BaseAdapter {
	private Context context;
	private List<Report> list;

	public ReportInfoAdapter(Context context, List<Report> list) {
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
			conertView = View.inflate(context, R.layout.item_list_report, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_report_type = (TextView) conertView.findViewById(R.id.tv_report_type);
			viewHolder.tv_date = (TextView) conertView.findViewById(R.id.tv_date);
			viewHolder.tv_name = (TextView) conertView.findViewById(R.id.tv_name);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		final Report report = list.get(position);
		// "1" gives 体检报告 and "2" gives 化验单. Any other code, including null, gives 处方信息.
		if ("1".equals(report.getReporttype())) {
			viewHolder.tv_report_type.setText("体检报告");
		} else if ("2".equals(report.getReporttype())) {
			viewHolder.tv_report_type.setText("化验单");
		} else {
			viewHolder.tv_report_type.setText("处方信息");
		}
		viewHolder.tv_date.setText(report.getChecktime());
		viewHolder.tv_name.setText(report.getPhysicalexam());
		// The listener captures the final report of this position and replaces any listener left
		// from the row's previous use.
		conertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ReportDetailActivity.class);
				intent.putExtra("report", report);
				// The activity is started through the adapter's own context, the one given to the
				// constructor.
				context.startActivity(intent);
			}
		});
		return conertView;
	}

	static class ViewHolder {
		TextView tv_report_type;
		TextView tv_date;
		TextView tv_name;
	}
}
