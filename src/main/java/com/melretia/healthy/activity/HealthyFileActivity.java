/*
 * Shows one article picked from a list: the entry arrives as the Serializable "listJZ" extra, its
 * id is posted to the server, and the returned HTML is loaded into a WebView. The share button
 * passes the entry's title, a link built from its id, content and image to ShareSDKUtil. The
 * activity owns a Volley queue that lives from onCreate to onDestroy.
 */
package com.melretia.healthy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.bean.HealthyChairBean;
import com.melretia.healthy.utils.ShareSDKUtil;
import com.melretia.healthy.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class HealthyFileActivity extends MyActivity implements View.OnClickListener{

    private WebView healthyFile_web;
    private StringRequest stringRequest;
    private RequestQueue queue;
    private Intent intent;
    private ImageView sharedImg;
    private HealthyChairBean.DataEntity.ListEntity listJz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the request is queued so that healthyFileListHttp has a queue to add to.
        queue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_healthyfilelistdetail);
        sharedImg= (ImageView) findViewById(R.id.title_right_img);
        intent= getIntent();
        listJz= (HealthyChairBean.DataEntity.ListEntity) intent.getSerializableExtra("listJZ");
        // The title comes from the passed entry, so a missing "listJZ" extra has no fallback here.
        setTitle(listJz.getTitle());
        setTitleLeftImg(R.drawable.icon_fanhui);
        setTitleRightImg(R.drawable.share);
        healthyFile_web= (WebView) findViewById(R.id.healthyfilelist_web);
        healthyFileListHttp(listJz.getId());
        sharedImg.setOnClickListener(this);
    }

    private void healthyFileListHttp(final String id){
        final String url="http://app.healthapp.example/healthy/crm/news/getone.htm";
        stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Set before loading so the page is decoded as UTF-8, matching the charset given
                // to the load call below.
                healthyFile_web.getSettings().setDefaultTextEncodingName("UTF-8");
                // Given as text with no base URL, so "#" and "%" in the page stay as they are.
                healthyFile_web.loadDataWithBaseURL(null, response, "text/html", "UTF-8", null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network or server error only shows a connection-failed toast; the WebView
                // stays empty.
                ToastUtil.show(HealthyFileActivity.this, "服务器连接失败！");
            }
        }){
            // Volley sends this map as the form-encoded POST body, carrying only the article id.
            @Override
            protected Map<String, String> getParams() {
                Map<String ,String> map=new HashMap<String, String>();
                map.put("id", id);
                return map;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right_img:
                // The shared link is the same endpoint with the id as a query parameter instead of
                // a POST field.
                ShareSDKUtil.show(HealthyFileActivity.this, listJz.getTitle(), "http://app.healthapp.example/healthy/crm/news/getone.htm?id="+listJz.getId(), listJz.getContent(), listJz.getImg());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This screen's own queue: its threads end with the screen.
        queue.stop();
    }
}
