/*
 * Does the same work as the prescription-report screen, but for reports of type "1", with its own
 * empty-state text. A missing stored user leads to a toast and the login screen. A logged-in user
 * triggers a post of member id and type to RECORD_LIST behind a progress dialog. The response
 * either populates the ListView with a ReportInfoAdapter, installs an empty view on code "88888",
 * or toasts the server message.
 */
package com.melretia.healthy.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.LoginActivity;
import com.melretia.healthy.adapter.ReportInfoAdapter;
import com.melretia.healthy.bean.Report;
import com.melretia.healthy.bean.ReportList;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpPostParams;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.GsonHandler;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TestReportInfoFragment extends Fragment {

	/**
	 * The hosting activity; it is cast to Activity later to add the empty view to its content.
	 */
	private Context mContext;
	private ListView mListView;
	/**
	 * Never cleared here, so every successful response adds to the existing entries.
	 */
	private List<Report> mList = new ArrayList<Report>();
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The request is issued before mListView is set; only the asynchronous callback uses
		// mListView.
		initData();
		View view = inflater.inflate(R.layout.fragment_reportinfo, null);
		mListView = (ListView) view.findViewById(R.id.listview);
		return view;
	}
	
	/**
	 * 加载数据
	 */
	private void initData() {
		if(SharePreferenceUtil.getInstance(mContext).getUser()==null){
			ToastUtil.show(mContext, "请您先登录");
			startActivity(new Intent(mContext,LoginActivity.class));
			// Returning here skips the request entirely when no user is stored.
			return;
		}
		MyProgressDialog.progressDialog(mContext);
		String memberid = SharePreferenceUtil.getInstance(mContext).getUser().getId();
		// Writes the member id to the error log under tag "test" on every load.
		Log.e("test","id: "+memberid);
		String reporttype = "1";
		HttpResponseUtils.getInstace(mContext).postJson(HttpPath.RECORD_LIST, HttpPostParams.getInstance().lookAllTypeReport(memberid, reporttype), new PostCommentResponseListener() {
			@Override
			public void requestCompleted(String response) throws JSONException {
				// Closing the dialog first guarantees it disappears even when the response is null
				// or a failure.
				MyProgressDialog.cancleProgress();
				if(response!=null){
					ReportList bean = GsonHandler.getNoExportGson().fromJson(response, ReportList.class);
					// The success flag is compared as the text "true", so a missing flag counts as
					// failure.
					if(bean!=null&&"true".equals(bean.getSuccess())){
						for(int i=0;i<bean.getData().size();i++){
							mList.add(bean.getData().get(i));
						}
						// An empty success list leaves no adapter set, so neither rows nor the
						// empty view appear.
						if(mList!=null&&mList.size()>0){
							ReportInfoAdapter adapter = new ReportInfoAdapter(mContext, mList);
							if(adapter != null){
								mListView.setAdapter(adapter);
							}
						}
					}else if(bean!=null){
						// Only this code gets the full-size empty view with the no-checkup-report
						// text; other codes fall through to a toast.
						if("88888".equals(bean.getCode())){
							View emptyView = View.inflate(mContext, R.layout.empty_view, null);
							((TextView)emptyView.findViewById(R.id.tv_empty_view)).setText("暂无体检报告");
							((Activity) mContext).addContentView(emptyView, new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.FILL_PARENT));
							mListView.setEmptyView(emptyView);
						}else{
							ToastUtil.show(mContext, bean.getMsg());
						}
					}
				}
			}
		});
	}
}
