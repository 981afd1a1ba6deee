/*
 * Lists activities page by page in a pull-to-refresh list and lets a member join one from a row.
 * onResume reads the stored user, resets page to 1 and calls loadData. loadData posts the page
 * index, plus memberid when present, and on code "0" either replaces or extends the shared actives
 * list that the adapter displays. Row taps pass the chosen entry to the detail screen, and the
 * join button posts a join request and then reloads from page 1. page is the shared cursor:
 * onRefresh and join replies reset it, while onLoadMore increments it.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.JoinListAdapter;
import com.melretia.healthy.bean.JoinListBean;
import com.melretia.healthy.bean.User;
import com.melretia.healthy.net.HttpPath;
import com.melretia.healthy.net.HttpResponseUtils;
import com.melretia.healthy.net.PostCommentResponseListener;
import com.melretia.healthy.utils.DialogUtil;
import com.melretia.healthy.utils.SharePreferenceUtil;
import com.melretia.healthy.utils.StringUtils;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.view.MyProgressDialog;
import com.melretia.healthy.view.xlist.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class JoinListActivity extends MyActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, JoinListAdapter.JoinClick {
	private XListView xListView;// 活动列表
	private JoinListAdapter adapter;
	/**
	 * One-based index sent as pageindex; every reload path sets it back to 1.
	 */
	private int page = 1;
	private SharePreferenceUtil preferenceUtil;
	private User user;
	private Gson gson;

	private String memberid;

	private List<JoinListBean.DataEntity.ListEntity> actives = new ArrayList<JoinListBean.DataEntity.ListEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_list);
		setTitle("参与");
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		user = preferenceUtil.getUser();
		if (user != null) {
			memberid = user.getId();
		}
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		// Loading more stays off until a reply reports more pages than the current one.
		xListView.setPullLoadEnable(false);
		adapter = new JoinListAdapter(this, actives);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(this);
		adapter.setJoinClick(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		user = preferenceUtil.getUser();
		if (user != null) {
			memberid = user.getId();
		} else {
			// With no stored user, memberid becomes an empty string; the isBlank checks below use
			// it to leave the id out of list requests and to send taps on join to login.
			memberid = "";
		}
		page = 1;
		loadData();
	}

	/**
	 * 先判断是否登录，没有登录先登录
	 */
	private void loginIfNeeded() {
		if (StringUtils.isBlank(memberid)) {

			enterPage(LoginActivity.class);

		}
	}

	/**
	 * 网络请求
	 */

	private void loadData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageindex", page + "");
		if (!StringUtils.isBlank(memberid)) {
			map.put("memberid", memberid);
		}

		HttpResponseUtils.getInstace(this).postJson("http://app.healthapp.example/healthy/crm/activity/list.htm", map,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						// The spinners and the list's refresh and load-more indicators are stopped
						// before the null check, so they end even when no response body arrives.
						MyProgressDialog.cancleProgress();
						onLoad();
						DialogUtil.cancleProgress();
						if (response != null) {
							Log.i("tag", response);
							gson = new Gson();
							JoinListBean joinListBean = gson.fromJson(response, JoinListBean.class);
							/**
							 * 判断等于0，表示请求成功
							 */
							if ("0".equals(joinListBean.getCode())) {
								// Example: on page 1 of 3 pull-up loading is enabled; after two
								// load-mores page is 3 and it is turned off.
								if (page < joinListBean.getData().getTotalpage()) {
									xListView.setPullLoadEnable(true);
								} else {
									xListView.setPullLoadEnable(false);
								}
								// Page 1 replaces the list and later pages append, so a refresh
								// never duplicates rows.
								if (page == 1) {
									actives.clear();
								}
								if (joinListBean.getData().getList() != null
										&& joinListBean.getData().getList().size() > 0) {
									actives.addAll(joinListBean.getData().getList());
								}
								adapter.notifyDataSetChanged();

							}
						}

					}
				});
	}

	/*
	 * 列表每条的点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Subtracts one so that list position 1 maps to actives index 0; position 0 is a row ahead
		// of the data.
		JoinListBean.DataEntity.ListEntity active = actives.get(position - 1);
		bundle.putSerializable("active", active);
		enterPage(JoinDetailActivity.class, bundle);

	}

	@Override
	public void onRefresh() {

		page = 1;
		// The list is emptied and redrawn before the request, so it stays blank until the first
		// page returns.
		actives.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request; the reply's page check then decides whether further
		// loading stays enabled.
		page++;
		loadData();
	}

	protected void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	/**
	 * 添加按钮的点击事件
	 * 
	 * @param position
	 */
	@Override
	public void joinItemnClick(int position) {
		// If no member is stored, this opens login and sends nothing; the position here is the
		// adapter's own index, so no offset is applied.
		loginIfNeeded();
		if (!StringUtils.isBlank(memberid)) {
			joinHttp(memberid, actives.get(position).getId());
		}

	}

	/**
	 * 参与网络请求
	 * 
	 * @param memberid
	 * @param activityid
	 */
	private void joinHttp(String memberid, String activityid) {
		Map<String, String> joinMap = new HashMap<String, String>();
		joinMap.put("memberid", memberid);
		joinMap.put("activityid", activityid);

		HttpResponseUtils.getInstace(this).postJson(HttpPath.JOIN_ADDRESS, joinMap,
				new PostCommentResponseListener() {

					@Override
					public void requestCompleted(String response) throws JSONException {
						if (response != null) {
							if (actives != null) {
								// Any non-null reply reloads from page 1 so the rows show the
								// updated join state.
								page = 1;
								actives.clear();
								adapter.notifyDataSetChanged();
								loadData();
							}

						}

					}
				});

	}

	/**
	 * 点击两次退出
	 */
	private long exitTime = 0;// 退出时间

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Two back presses within 2000 ms finish this screen and end the process; a slower
			// second press only restarts the window with another toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.show(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
