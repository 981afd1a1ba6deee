/*
 * The fragment's view must exist before setData, setWheel or setTime is called, because they use
 * the pager, the indicator layout and the handler built in onCreateView. Pager positions map to
 * banner indices through toBannerIndex, which the page listener and the click handler share. Every
 * page selection restarts the auto-turn countdown, so a manual swipe also delays the next turn.
 * The handler posts wheelRunnable, which advances one page and reposts itself; onDestroy removes
 * it.
 */
package com.melretia.healthy.view;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melretia.healthy.R;
import com.melretia.healthy.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's banner carousel: a ViewPager of banner images with one indicator dot per banner,
 * optionally endless (cycle) and turning by itself every few seconds (wheel).
 * In cycle mode the page list holds an extra copy of the last banner before the first one and of
 * the first banner after the last one; when the pager comes to rest on such a copy it jumps
 * silently to the real page, so swiping or turning never reaches an end.
 */
public class CycleViewPager extends Fragment {

	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<BannerInfo> infos;
	private ImageCycleViewListener listener;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageView[] indicators = new ImageView[0];
	private boolean isCycle = false;
	private boolean isWheel = false;
	private int time = 5000;
	private CycleViewPagerHandler handler;

	/**
	 * In cycle mode it never wraps by itself; reaching the trailing copy triggers the jump in
	 * onPageScrollStateChanged. Otherwise it wraps with a modulo: with 3 pages, page 2 gives 3 % 3
	 * = 0.
	 */
	private final Runnable wheelRunnable = new Runnable() {

		@Override
		public void run() {
			int next = viewPager.getCurrentItem() + 1;
			viewPager.setCurrentItem(isCycle ? next : next % imageViews.size(), true);
			// It reposts itself; onPageSelected also calls startWheel, and startWheel removes
			// pending posts first, so only one turn is ever queued.
			startWheel();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setIndicator(toBannerIndex(position));
				startWheel();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The jump happens only once scrolling has stopped, so the animated swipe onto a
				// copy finishes first. With 3 banners there are 5 pages: resting at 0 jumps to 3
				// (the last banner), and resting at 4 jumps to 1 (the first banner).
				if (state == ViewPager.SCROLL_STATE_IDLE && isCycle) {
					int last = imageViews.size() - 1;
					int current = viewPager.getCurrentItem();
					if (current == 0) {
						viewPager.setCurrentItem(last - 1, false);
					} else if (current == last) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes a pending turn so the runnable cannot fire after the fragment is destroyed.
		handler.removeCallbacks(wheelRunnable);
	}

	/**
	 * Set this before setData, which uses it to choose the start page; toBannerIndex and
	 * wheelRunnable read it on every call.
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Shows the pages: in cycle mode views has two more entries than infos (see the class comment).
	 */
	public void setData(List<ImageView> views, List<BannerInfo> infos, ImageCycleViewListener listener) {
		imageViews.clear();
		// The views are copied into the fragment's own list, so later changes to the caller's list
		// do not change the pages.
		imageViews.addAll(views);
		this.infos = infos;
		this.listener = listener;
		indicatorLayout.removeAllViews();
		// There is one dot per banner, not per page, so the two cycle copies get no dots of their
		// own.
		indicators = new ImageView[infos.size()];
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView) inflater.inflate(R.layout.view_cycle_viewpager_indicator,
					indicatorLayout, false);
			indicatorLayout.addView(indicators[i]);
		}
		viewPager.setAdapter(new BannerAdapter());
		// In cycle mode page 1 holds banner 0, because page 0 is the copy of the last banner.
		viewPager.setCurrentItem(isCycle ? 1 : 0);
		setIndicator(0);
	}

	/**
	 * Turns the pages by themselves every setTime milliseconds while on.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		startWheel();
	}

	public void setTime(int time) {
		this.time = time;
		startWheel();
	}

	/** Restarts the countdown to the next automatic turn, or stops it when wheel is off. */
	private void startWheel() {
		// Removing first makes every call restart the full delay rather than queue a second turn.
		handler.removeCallbacks(wheelRunnable);
		if (isWheel) {
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** The banner shown at a pager position: in cycle mode position 1 is banner 0. */
	private int toBannerIndex(int position) {
		// With cycle on and 3 banners (5 pages), position 0 gives 2, position 4 gives 0, and
		// position 2 gives 1.
		if (!isCycle) {
			return position;
		}
		if (position == 0) {
			return infos.size() - 1;
		}
		if (position == imageViews.size() - 1) {
			return 0;
		}
		return position - 1;
	}

	/**
	 * Exactly one dot gets the selected drawable; an index outside the range leaves every dot
	 * plain.
	 */
	private void setIndicator(int index) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == index ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The stored view itself is attached, so the cycle copies must be distinct ImageView
			// objects, since one view cannot have two parents.
			ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click maps the page back to its banner, so tapping either cycle copy
					// reports the real banner, while the position passed on is the raw pager
					// position. The listener must be set, since it is called without a null check.
					listener.onImageClick(infos.get(toBannerIndex(position)), position, v);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void onImageClick(BannerInfo info, int position, View imageView);
	}
}
