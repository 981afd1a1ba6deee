/*
 * Builds one indicator dot per image path, then a ViewPager whose pages each inflate an ImageView
 * and load it by putting the host in front of the path. The page change listener and the call at
 * the end of onCreate both go through showIndicator, so the dots always follow the page that is
 * showing. Dots and pages both come from mImgPaths, so dot i always stands for page i.
 */
package com.melretia.healthy.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melretia.healthy.R;
import com.melretia.healthy.activity.base.MyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the report images of extra "imgPath" (paths on the image host) full screen, one page each,
 * starting at extra "startIndex"; dots mark the page and a tap on an image closes the screen.
 */
public class PicFullScreenShowActivity extends MyActivity {

	private static final String IMAGE_HOST = "http://app.example";

	private List<String> mImgPaths;
	private LinearLayout mIndicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_pic_pager);
		// The cast is unchecked. The extra must be present: without it the list is null and the
		// dot loop below fails.
		mImgPaths = (List<String>) getIntent().getSerializableExtra("imgPath");
		int startIndex = getIntent().getIntExtra("startIndex", 0);

		mIndicator = (LinearLayout) findViewById(R.id.view_idx_layout);
		for (int i = 0; i < mImgPaths.size(); i++) {
			ImageView dot = new ImageView(this);
			// A dot has no image until showIndicator sets its drawable, so every dot stays blank
			// until the first call.
			dot.setPadding(6, 0, 6, 0);
			mIndicator.addView(dot);
		}

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImgPaths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key object, because instantiateItem returns the ImageView
				// it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = (ImageView) LayoutInflater.from(PicFullScreenShowActivity.this)
						.inflate(R.layout.pic_item_fullscreen_layout, container, false);
				// The path is appended to the host exactly as given; no separator is added between
				// them.
				ImageLoader.getInstance().displayImage(IMAGE_HOST + mImgPaths.get(position), image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(startIndex);
		// The explicit call covers the case where no page change fires, such as startIndex 0,
		// which is already current. With 4 paths and startIndex 2, dot 2 gets the current drawable
		// and dots 0, 1 and 3 get the normal one.
		showIndicator(startIndex);
	}

	private void showIndicator(int position) {
		// A position outside the dots, such as a startIndex past the end, leaves every dot normal.
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			((ImageView) mIndicator.getChildAt(i)).setImageResource(
					i == position ? R.drawable.pic_selector_current : R.drawable.pic_selector_normal);
		}
	}
}
