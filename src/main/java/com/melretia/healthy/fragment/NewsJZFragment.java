/*
 * Shows a paged list of news items requested with newstype 2, and opens HealthyFileActivity for a
 * tapped item. onViewCreated makes this fragment the XListView's refresh, load-more and click
 * listener, binds NewsListAdapter to the news list and requests the first page. Each successful
 * response appends its items, enables pull-to-load only while more pages remain and advances page.
 * So onLoadMore just repeats the request, and onRefresh first resets page to 1.
 */
package com.melretia.healthy.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.HealthyFileActivity;
import com.melretia.healthy.activity.base.FragmentBasic;
import com.melretia.healthy.adapter.NewsListAdapter;
import com.melretia.healthy.bean.HealthyChairBean;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NewsJZFragment extends FragmentBasic implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	   private Intent intent;
	   private Context context;
	   private Gson gson;

	   
	   private XListView xListView;
	   private List<HealthyChairBean.DataEntity.ListEntity> news;
	   /**
	    * The next page to request, starting at 1; it is incremented only after a response with
	    * code "0".
	    */
	   private int page=1;
	   private NewsListAdapter adapter;
	   
	  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once here and handed to the adapter, so later loads change this same list
		// instead of replacing it.
		news=new ArrayList<HealthyChairBean.DataEntity.ListEntity>();
		context=getActivity();
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.news_jz, null);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        xListView=(XListView) view.findViewById(R.id.newslistjz);
		xListView.setXListViewListener(this);
		// Load-more stays off until a response shows that more pages exist.
		xListView.setPullLoadEnable(false);
		xListView.setOnItemClickListener(this);
		xListView.setDividerHeight(0);
		adapter=new NewsListAdapter(getActivity(), news);
		xListView.setAdapter(adapter);
		chairHttp();
	}
	private void chairHttp() {
		MyProgressDialog.progressDialog(context);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("newstype", 2+"");
		map.put("pageindex", page+"");
		HttpResponseUtils.getInstace(getActivity()).postJson("http://app.healthnews.example/healthy/crm/news/list.htm", map, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(String response) throws JSONException {
				MyProgressDialog.cancleProgress();
				// Stops both pull indicators first, whatever the response holds.
				onLoad();
				if(null!=response){
					gson=new Gson();
					HealthyChairBean newsListBean = gson.fromJson(response, HealthyChairBean.class);
					 if ("0".equals(newsListBean.getCode())) {
					    // Example: on the first load page is 1 and totalpage is 3, so load-more is
					    // enabled and page becomes 2; the third load sees 3 < 3 as false and
					    // disables it.
					    if (page < newsListBean.getData().getTotalpage()) {
                           xListView.setPullLoadEnable(true);
				        } else {
				           xListView.setPullLoadEnable(false);
					      }
					    if(null!=newsListBean.getData().getList()&&newsListBean.getData().getList().size()>0){
					    	// The old items are dropped only when page 1 brings a non-empty list,
					    	// so a refresh keeps showing them until then.
					    	if(page==1){
					    		news.clear();
					    	}
					    	news.addAll(newsListBean.getData().getList());
					    }
					    adapter.notifyDataSetChanged();
				   	 page++;
				   }
					
				}
			}
		});
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  // The tapped position is one more than the item's index in news, hence the subtraction.
		  HealthyChairBean.DataEntity.ListEntity listJZ = news.get(position-1);
	         intent=new Intent(getActivity(),HealthyFileActivity.class);
	         intent.putExtra("listJZ", listJZ);
	         startActivity(intent);
	}
	@Override
	public void onRefresh() {
		page = 1;
		 chairHttp();
		
	}
	@Override
	public void onLoadMore() {
		chairHttp();
		
	}
	  protected void onLoad() {
			xListView.stopRefresh();
			xListView.stopLoadMore();
			
		}

	

	
}
