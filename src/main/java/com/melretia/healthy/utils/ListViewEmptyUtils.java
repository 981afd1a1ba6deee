/*
 * Builds one placeholder view from the empty_view layout and registers it as the empty view of a
 * list or grid, showing text, an image, or both. Each constructor stores one target widget and
 * inflates the placeholder once. Every setter first sets up the text and image children, then
 * moves the placeholder into the target's parent and registers it with setEmptyView. The
 * placeholder is detached from any earlier parent before it is added, so repeated setter calls
 * move the same view instead of stacking copies. The target must already have a ViewGroup parent
 * when a setter runs.
 */
package com.melretia.healthy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.view.xlist.XListView;

@SuppressWarnings("deprecation")
public class ListViewEmptyUtils {
	/**
	 * Each constructor fills exactly one of these three fields and leaves the others null, and
	 * that one field picks the branch taken in every setter.
	 */
	private XListView xListView;
	private ListView listView;
	private GridView gridView;
	private TextView tvEmpty;
	private Context context;
	private ImageView ivEmpty;
	private View emptyView;

	public ListViewEmptyUtils(Context context, XListView listView) {
		this.context = context;
		this.xListView = listView;
		initEmptyView();
	}

	public ListViewEmptyUtils(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		initEmptyView();
	}

	public ListViewEmptyUtils(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
		initEmptyView();
	}

	@SuppressWarnings("static-access")
	private void initEmptyView() {
		// Inflating with a null root leaves the placeholder with no parent, so addEmptyView can
		// attach it later. The layout_* attributes on the XML root are not applied.
		emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
		tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty_view);
		ivEmpty= (ImageView) emptyView.findViewById(R.id.iv_empty_view);
	}

	public void setEmptyText(String emptyText) {
		tvEmpty.setVisibility(View.VISIBLE);
		tvEmpty.setText(emptyText);
		// Clears any background on the text view, so only the text shows.
		tvEmpty.setBackgroundResource(0);
		ivEmpty.setVisibility(View.GONE);
		// instanceof is false for a null field, so each test doubles as a null check and picks the
		// one widget that was stored.
		if (xListView instanceof XListView) {
			addEmptyView();
			xListView.setEmptyView(emptyView);
		}else if (listView instanceof ListView) {
			addEmptyView();
			listView.setEmptyView(emptyView);
		} else if (gridView instanceof GridView) {
			addEmptyView();
			gridView.setEmptyView(emptyView);
		}
	}

	public void setEmptyText(int emptyText) {
		tvEmpty.setVisibility(View.VISIBLE);
		tvEmpty.setText(emptyText);
		tvEmpty.setBackgroundResource(0);
		ivEmpty.setVisibility(View.GONE);
		if (xListView instanceof XListView) {
			addEmptyView();
			xListView.setEmptyView(emptyView);
		}else if (listView instanceof ListView) {
			addEmptyView();
			listView.setEmptyView(emptyView);
		} else if (gridView instanceof GridView) {
			addEmptyView();
			gridView.setEmptyView(emptyView);
		}
	}

	/**
	 * Only the image is shown. The text view is hidden but keeps any text set earlier, which comes
	 * back if a text setter is called later.
	 */
	public void setEmptyImage(int resId) {
		tvEmpty.setVisibility(View.GONE);
		ivEmpty.setVisibility(View.VISIBLE);
		ivEmpty.setImageResource(resId);
		if (xListView instanceof XListView) {
			addEmptyView();
			xListView.setEmptyView(emptyView);
		}else if (listView instanceof ListView) {
			addEmptyView();
			listView.setEmptyView(emptyView);
		} else if (gridView instanceof GridView) {
			addEmptyView();
			gridView.setEmptyView(emptyView);
		}
	}
	
	public void setEmptyTextAndImage(String emptyText, int resId) {
		tvEmpty.setVisibility(View.VISIBLE);
		tvEmpty.setText(emptyText);
		tvEmpty.setBackgroundResource(0);
		ivEmpty.setVisibility(View.VISIBLE);
		ivEmpty.setImageResource(resId);
		if (xListView instanceof XListView) {
			addEmptyView();
			xListView.setEmptyView(emptyView);
		}else if (listView instanceof ListView) {
			addEmptyView();
			listView.setEmptyView(emptyView);
		} else if (gridView instanceof GridView) {
			addEmptyView();
			gridView.setEmptyView(emptyView);
		}
	}
	
	public void setEmptyTextAndImage(int emptyText, int resId) {
		tvEmpty.setVisibility(View.VISIBLE);
		tvEmpty.setText(emptyText);
		tvEmpty.setBackgroundResource(0);
		ivEmpty.setVisibility(View.VISIBLE);
		ivEmpty.setImageResource(resId);
		if (xListView instanceof XListView) {
			addEmptyView();
			xListView.setEmptyView(emptyView);
		}else if (listView instanceof ListView) {
			addEmptyView();
			listView.setEmptyView(emptyView);
		} else if (gridView instanceof GridView) {
			addEmptyView();
			gridView.setEmptyView(emptyView);
		}
	}

	/**
	 * addView throws when a child already has a parent, so the placeholder is first removed from
	 * wherever an earlier call put it. The target's parent is cast without a null check.
	 */
	private void addEmptyView() {
		if (emptyView != null) {
			ViewParent newEmptyViewParent = emptyView.getParent();
			if (newEmptyViewParent != null) {
				if (newEmptyViewParent instanceof ViewGroup) {
					((ViewGroup) newEmptyViewParent).removeView(emptyView);
				}
			}
			// This branch order differs from the setters, but only one field is non-null, so the
			// result is the same.
			if (listView instanceof ListView) {
				((ViewGroup) listView.getParent()).addView(emptyView);
			} else if (gridView instanceof GridView) {
				((ViewGroup) gridView.getParent()).addView(emptyView);
			}else if (xListView instanceof XListView) {
				((ViewGroup) xListView.getParent()).addView(emptyView);
			}
		}
	}

	/**
	 * Returns the single placeholder instance created at construction. It is never null after a
	 * constructor has run.
	 */
	public View getEmptyView() {
		return emptyView;
	}

}
