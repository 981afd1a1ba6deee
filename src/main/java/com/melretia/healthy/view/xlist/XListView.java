/*
 * All three constructors run init, which adds the header and footer once. onTouchEvent drives
 * both. Move events resize the header's height or the footer's bottom margin, and the release
 * decides whether to refresh, load or spring back, after which the event always goes on to
 * ListView. refreshing and loading block repeat callbacks until stopRefresh and stopLoadMore clear
 * them. A listener must be set before any such gesture or tap, because it is called without a null
 * check.
 */
package com.melretia.healthy.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with pull-down refresh and pull-up "load more".
 * Row 0 is a header (layout xlistview_header) that shows 0 high until the list, scrolled to its top,
 * is dragged down; released past the header's full height it stays open and calls onRefresh until
 * stopRefresh(). While setPullLoadEnable(true), the footer (layout xlistview_footer) shows
 * "查看更多": tapping it, or dragging the list up at its end far enough and releasing, calls
 * onLoadMore until stopLoadMore(). Header and footer are no list items: they give no item clicks.
 */
public class XListView extends ListView {

	/** How far, in pixels, the footer must be pulled up to load more on release. */
	private static final int PULL_LOAD_DELTA = 50;
	/** The header and footer follow the finger at this fraction of its movement. */
	private static final float DRAG_RATE = 0.5f;

	private IXListViewListener listener;
	/**
	 * -1 means no touch is in progress, so the next event starts measuring from its own position.
	 */
	private float lastY = -1;

	private View headerContent;
	private int headerHeight;
	private View headerArrow;
	private View headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private boolean refreshing = false;

	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	private boolean pullLoadEnable = false;
	private boolean loading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		// The header is measured once with unspecified size to learn its full height. That height
		// is the threshold between the normal and ready hints, and the height the header holds
		// while refreshing.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_text);
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content is hidden until setPullLoadEnable(true), while the footer row itself
		// stays in the list.
		footerContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows or hides the "load more" footer; while hidden, pulling up loads nothing.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Disabling also ends a load in progress and resets the footer, so a later enable starts
		// idle.
		if (!enable) {
			loading = false;
			setFooterState(false);
		}
	}

	public void stopRefresh() {
		// The last-refreshed time updates only when a refresh was running, but the header always
		// collapses.
		if (refreshing) {
			refreshing = false;
			headerTime.setText(getContext().getString(R.string.xlistview_header_last_time)
					+ new SimpleDateFormat("HH:mm").format(new Date()));
		}
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		setFooterState(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header and footer move by half the finger's travel; a 100px drag gives a deltaY
			// of 50.
			float deltaY = (ev.getRawY() - lastY) * DRAG_RATE;
			lastY = ev.getRawY();
			int visible = headerContent.getLayoutParams().height;
			// At the top of the list, pulling down opens the header and pushing up shrinks it
			// while it is open. setSelection(0) keeps the list pinned so it does not scroll
			// instead.
			if (getFirstVisiblePosition() == 0 && (visible > 0 || deltaY > 0)) {
				setHeaderHeight(visible + (int) deltaY);
				setSelection(0);
			} else if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1) {
				setFooterPulled(footerPulled() - (int) deltaY);
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			// Releasing with the header taller than headerHeight starts one refresh. A refreshing
			// header then rests at headerHeight, and any other header springs back to 0.
			if (getFirstVisiblePosition() == 0 && !refreshing && headerContent.getLayoutParams().height > headerHeight) {
				refreshing = true;
				setHeaderHint();
				listener.onRefresh();
			}
			setHeaderHeight(refreshing ? headerHeight : 0);
			// More than 50px of footer margin at release starts a load, subject to startLoadMore's
			// guard; the margin then always returns to 0.
			if (footerPulled() > PULL_LOAD_DELTA) {
				startLoadMore();
			}
			setFooterPulled(0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// Negative heights, which come from pushing up further than the header is open, clamp to
		// 0.
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
		// Every height change refreshes the arrow, spinner and hint, so the hint switches to ready
		// as soon as the header passes headerHeight.
		setHeaderHint();
	}

	private void setHeaderHint() {
		headerArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		if (refreshing) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else if (headerContent.getLayoutParams().height > headerHeight) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int footerPulled() {
		// The footer's bottom margin doubles as the pull distance. The cast requires the footer
		// content's layout params to be LinearLayout params.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	/** Lifts the footer by a bottom margin while it is pulled up. */
	private void setFooterPulled(int pulled) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = Math.max(pulled, 0);
		footerContent.setLayoutParams(params);
		// While loading, the hint is hidden, so its text is left alone.
		if (!loading) {
			footerHint.setText(params.bottomMargin > PULL_LOAD_DELTA ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// This guard covers both the tap and the pull: nothing happens while loading is disabled
		// or already running.
		if (pullLoadEnable && !loading) {
			loading = true;
			setFooterState(true);
			listener.onLoadMore();
		}
	}

	private void setFooterState(boolean loading) {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(loading ? View.GONE : View.VISIBLE);
		// The hint is reset in both states so it reads normal whenever it shows again.
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
