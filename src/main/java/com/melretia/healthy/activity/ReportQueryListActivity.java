/*
 * Shows the images of one Report handed over in the intent extra "report". initView binds an
 * InspectReportAdapter to an empty list. loadData then copies the report's image list into it and
 * notifies the adapter, so the screen stays empty when the intent, the report or its images are
 * missing.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.InspectReportAdapter;
import com.melretia.healthy.bean.Imglist;
import com.melretia.healthy.bean.Report;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示传入报告的图片列表
 *
 */
public class ReportQueryListActivity extends MyActivity{
	
	private ListView listView;
	
	private InspectReportAdapter adapter;
	
	/**
	 * Shared with the adapter, so rows appear by adding to this list and calling
	 * notifyDataSetChanged.
	 */
	private List<Imglist> list= new ArrayList<Imglist>();
	
	private Intent intent;
	
	private Report report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportquery);
		
		initView();
		loadData();
	}

	private void initView() {
		setTitle("TA的档案");
		setTitleLeftImg(R.drawable.icon_fanhui);
		listView=(ListView) findViewById(R.id.listview);
		// The adapter is bound before loadData runs, which is why loadData only adds items and
		// notifies.
		adapter = new InspectReportAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	private void loadData(){
		
		intent=getIntent();
		if (intent!=null) {
			report=(Report) intent.getSerializableExtra("report");
			if (report!=null) {
				if (report.getImglist()!=null&&report.getImglist().size()>0) {
					list.addAll(report.getImglist());
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		
	}

}
