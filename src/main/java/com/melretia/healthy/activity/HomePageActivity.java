/*
 * Home screen with a looping banner carousel, four shortcut icons, and a pull-to-refresh list of
 * intro articles. onCreate makes a Volley queue for this screen and binds the XListView to an
 * empty adapter. It then requests the list, initializes the ImageLoader singleton, and requests
 * the banners. Volley delivers replies on the main thread after onCreate returns, so both
 * callbacks run with the views and the loader ready. The banner reply fills infos and views and
 * hands them to CycleViewPager. The list reply replaces news and the adapter, which onItemClick
 * then reads. Back must be pressed twice within 2000 ms to exit, and onDestroy stops the queue.
 */
package com.melretia.healthy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.melretia.healthy.adapter.IntroListAdapter;
import com.melretia.healthy.bean.BannerInfo;
import com.melretia.healthy.bean.FPListBean;
import com.melretia.healthy.bean.FristBannerDetail;
import com.melretia.healthy.utils.ToastUtil;
import com.melretia.healthy.utils.UserUtil;
import com.melretia.healthy.view.CycleViewPager;
import com.melretia.healthy.view.ViewFactory;
import com.melretia.healthy.view.xlist.XListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 首页
 */
public class HomePageActivity extends MyActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private CycleViewPager cycleViewPager;
	/**
	 * After initialize runs, this holds infos.size() + 2 image views, because one extra page is
	 * added at each end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<BannerInfo> infos = new ArrayList<BannerInfo>();
	private Intent intent;
	private ImageView bloodSugar_img, sport_img;
	private ImageView bloodPressure_img, meterPanel_img;
	private IntroListAdapter adapter;
	private XListView xListView;
	private List<FPListBean.DataEntity> news = new ArrayList<FPListBean.DataEntity>();
	private int page = 1;
	private RequestQueue queue;
	private Gson gson;
	private Context context;
	private ProgressDialog dialog;
	private FristBannerDetail fristBannerDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		queue = Volley.newRequestQueue(this);
		setContentView(R.layout.homepage);
		setTopView(findViewById(R.id.ll_top));
		initView();
		xListView.setXListViewListener(this);

		// Load-more is turned off, so in practice only a pull-down refresh calls back into this
		// screen.
		xListView.setPullLoadEnable(false);
		// The empty adapter lets the list draw before the first reply arrives.
		adapter = new IntroListAdapter(this, news);
		xListView.setAdapter(adapter);
		xListView.setOnItemClickListener(this);
		loadListHttp();

		this.configImageLoader();
		fristPagerHttp();
	}

	@SuppressLint("NewApi")
	private void initView() {
		setTitle("首页");
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		bloodSugar_img = (ImageView) findViewById(R.id.sugar_img);
		bloodPressure_img = (ImageView) findViewById(R.id.blood_img);
		sport_img = (ImageView) findViewById(R.id.sport_img);
		meterPanel_img = (ImageView) findViewById(R.id.bmi_img);
		xListView = (XListView) findViewById(R.id.introlist);

		bloodSugar_img.setOnClickListener(this);
		bloodPressure_img.setOnClickListener(this);
		sport_img.setOnClickListener(this);
		meterPanel_img.setOnClickListener(this);
	}

	/**
	 * The one-argument URL form of StringRequest issues a GET. Errors are ignored here, and a
	 * reply with null or empty data leaves the carousel unset.
	 */
	private void fristPagerHttp() {
		StringRequest requestView = new StringRequest(
				"http://app.sample-host.example/healthy/crm/banner/list.htm",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (response != null) {
							gson = new Gson();
							fristBannerDetail = gson.fromJson(response,FristBannerDetail.class);
							if (fristBannerDetail.getData() != null && fristBannerDetail.getData().size() > 0) {
								initialize();
							}
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
		};
		queue.add(requestView);
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerInfo info, int position, View imageView) {
			// A click opens the detail page, passing the clicked BannerInfo under "info1", only
			// while the pager is in cycle mode, which initialize turns on.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("info1", info);
				enterPage(FPBannerDetailAvtivity.class, bundle);
			}
		}

	};

	private void initialize() {
		// addAll appends to infos. It runs once per screen, from the banner reply.
		infos.addAll(fristBannerDetail.getData());
		// 首尾各多加一页，用于循环滚动
		views.add(ViewFactory.getImageView(this,
				infos.get(infos.size() - 1).getImg()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getImg()));
		}
		views.add(ViewFactory.getImageView(this, infos.get(0).getImg()));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(2000);
	}

	private void configImageLoader() {
		// Images show a stub while loading and separate drawables for an empty URI or a failure,
		// and they are cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The loader threads run below normal priority. Cache file names are MD5-based, and LIFO
		// order loads the most recently requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	private void loadListHttp() {
		StringRequest fPlistHttp = new StringRequest("http://app.sample-host.example/healthy/crm/banner/introlist.htm",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The refresh indicator is stopped before the body is parsed, so it stops
						// even when the reply is null. The error listener does the same.
						onLoad();
						if (response != null) {
							gson = new Gson();
							FPListBean fpListBean = gson.fromJson(response,FPListBean.class);
							// news is swapped for the parsed list and a new adapter is built over
							// it, so onItemClick indexes the same list the rows come from.
							news = fpListBean.getData();
							adapter = new IntroListAdapter(HomePageActivity.this, news);
							xListView.setAdapter(adapter);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed refresh stops its indicator too.
						onLoad();
						ToastUtil.show(HomePageActivity.this, "服务器连接失败！");
					}
				});
		queue.add(fPlistHttp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while the inherited touchStatus flag is set. Row 0 is skipped, and
		// the other rows map one lower into news, so position 1 opens news[0].
		if (!touchStatus) {
			if (position != 0) {
				Bundle bundle = new Bundle();
				FPListBean.DataEntity fristEntity = news.get(position - 1);
				bundle.putSerializable("fristEntity", fristEntity);
				enterPage(FPListDetailActivity.class, bundle);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// page is reset here but is not part of the request, which always fetches the same list.
		page = 1;
		loadListHttp();
	}

	protected void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		// This reloads the same full list, since the request carries no page.
		loadListHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sugar_img:
			// Each shortcut opens its screen only when UserUtil.isLogin(this) returns true;
			// otherwise this method does nothing.
			if (UserUtil.isLogin(this)) {
				intent = new Intent(this, SugarActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.blood_img:
			if (UserUtil.isLogin(this)) {
				intent = new Intent(this, BloodActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.sport_img:
			if (UserUtil.isLogin(this)) {
				intent = new Intent(this, FPSportActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.bmi_img:
			if (UserUtil.isLogin(this)) {
				intent = new Intent(this, FPMeterPanelActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean bodyIsTop() {
		// Returns true only when the first row is visible and its top edge is exactly at 0. Any
		// scroll offset returns false.
		if ((xListView.getFirstVisiblePosition() == 0 && xListView
				.getChildAt(0).getTop() == 0)) {
			return true;
		} else if (xListView.getFirstVisiblePosition() > 0) {
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Holds the time of the last back press that showed the hint. Starting at 0 makes the first
	 * press always show it. Pressing at t and again at t+1500 exits, while pressing again at
	 * t+2500 shows the hint again and resets the timer.
	 */
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.show(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// finish() closes the screen, and System.exit(0) then ends the whole process.
				System.exit(0);
			}

			// Back is consumed in both branches, so the base class never sees it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's own queue: its threads end with the screen.
		queue.stop();
	}
}
