/*
 * Shows a paged list of news items fetched with Volley using newstype 3, and opens
 * HealthyFileActivity for a tapped item. onCreate builds the news list and a request queue owned
 * by this fragment, which onDestroy stops. onViewCreated binds NewsListAdapter to that list and
 * requests the first page through studyHttp. A response with code "0" appends its items, enables
 * pull-to-load only while page is below totalpage and advances page, so load-more repeats the
 * request and refresh resets page to 1 and empties the list first.
 */
package com.melretia.healthy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.HealthyFileActivity;
import com.melretia.healthy.activity.base.FragmentBasic;
import com.melretia.healthy.adapter.NewsListAdapter;
import com.melretia.healthy.bean.HealthyChairBean;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsYJFragment extends FragmentBasic implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	  Intent intent;
	private Gson gson;
	private Context context;
	private RequestQueue queue;
	private StringRequest stringRequest;
	
	  private XListView xListView;
	   private List<HealthyChairBean.DataEntity.ListEntity> news;
	   /**
	    * The next page to request; it is 1 on start and after refresh, and is incremented after
	    * every response with code "0", even one that carries no items.
	    */
	   private int page=1;
	   private NewsListAdapter adapter;
	   
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter keeps this same list, so it is cleared and filled in place, never replaced.
		news=new ArrayList<HealthyChairBean.DataEntity.ListEntity>();
		context=getActivity();
		queue=Volley.newRequestQueue(context);
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.news_yj, null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	    xListView=(XListView) view.findViewById(R.id.newslistyj);
	    xListView.setXListViewListener(this);
			// Pull-to-load begins disabled and is switched on only by a response that reports
			// further pages.
			xListView.setPullLoadEnable(false);
			xListView.setOnItemClickListener(this);
			xListView.setDividerHeight(0);
			adapter=new NewsListAdapter(getActivity(), news);
			xListView.setAdapter(adapter);
		studyHttp();
	}
	private void studyHttp() {
		MyProgressDialog.progressDialog(context);
		stringRequest = new StringRequest(Request.Method.POST,
				"http://app.healthnews.example/healthy/crm/news/list.htm",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						MyProgressDialog.cancleProgress();
						 // Both pull indicators are stopped whether or not the body parses to code
						 // "0".
						 onLoad();
						if (null != response) {
							gson = new Gson();
							HealthyChairBean newsListBean = gson.fromJson(response, HealthyChairBean.class);
							if ("0".equals(newsListBean.getCode())) {
								// Example: page 2 with totalpage 4 keeps load-more on and page
								// becomes 3; at page 4 the check 4 < 4 fails and it is switched
								// off.
								if (page < newsListBean.getData().getTotalpage()) {
		                           xListView.setPullLoadEnable(true);
						      } else {
						           xListView.setPullLoadEnable(false);
							      	}
								if (null != newsListBean.getData().getList()&& newsListBean.getData().getList().size() > 0) {
								// An empty page-1 response leaves the current items in place;
								// refresh has already cleared them.
								if (page == 1) {
									news.clear();
								}
								news.addAll(newsListBean.getData().getList());
								}
								adapter.notifyDataSetChanged();
							   	 page++;
							}	
						}					
					}							
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request closes the spinner and the pull indicators too.
						MyProgressDialog.cancleProgress();
						onLoad();
						ToastUtil.show(context, "服务器连接失败！");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("newstype", 3+"");
				map.put("pageindex", page+"");
				return map;
			}
		};
		queue.add(stringRequest);	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		intent=new Intent(getActivity(),HealthyFileActivity.class);
		// Positions run one ahead of the indexes in news, so one is subtracted before the lookup.
		HealthyChairBean.DataEntity.ListEntity listYj = news.get(position-1);
		intent.putExtra("listJZ", listYj);
		startActivity(intent);
	}
	@Override
	public void onRefresh() {
		page = 1;
		// Cleared and redrawn at once, so the list stays empty while the new first page loads.
		news.clear();
		adapter.notifyDataSetChanged();
		studyHttp();
	}
	@Override
	public void onLoadMore() {
		studyHttp();
	}
	  protected void onLoad() {
			xListView.stopRefresh();
			xListView.stopLoadMore();			
			}

	

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This fragment's own queue: its threads end with the fragment.
		queue.stop();
	}
}
