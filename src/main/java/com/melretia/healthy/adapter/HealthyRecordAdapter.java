/*
 * Binds a caller-owned list of health records to recycled rows through a ViewHolder. Each row
 * shows three fields taken straight from the bean with no formatting.
 */
package com.melretia.healthy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.HealthInfo;

import java.util.List;

/**
 * Rows of a friend's recent health records: what was recorded, the value and when.
 */
public class HealthyRecordAdapter extends BaseAdapter {
	private Context context;
	private List<HealthInfo> list;

	public HealthyRecordAdapter(Context context, List<HealthInfo> list) {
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
			conertView = View.inflate(context, R.layout.ltem_list_healthyrecord, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_record = (TextView) conertView.findViewById(R.id.tv_record);
			viewHolder.tv_record_info = (TextView) conertView.findViewById(R.id.tv_record_info);
			viewHolder.tv_record_time = (TextView) conertView.findViewById(R.id.tv_record_time);
			conertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) conertView.getTag();
		}

		// Values are shown as the server sent them; the time is not parsed or reformatted here.
		HealthInfo info = list.get(position);
		viewHolder.tv_record.setText(info.getRecordname());
		viewHolder.tv_record_info.setText(info.getRecordcontent());
		viewHolder.tv_record_time.setText(info.getCreatetime());
		return conertView;
	}

	static class ViewHolder {
		TextView tv_record;
		TextView tv_record_info;
		TextView tv_record_time;
	}
}
