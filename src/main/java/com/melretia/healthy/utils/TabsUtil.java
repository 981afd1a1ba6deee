/*
 * Each addTab call inflates an indicator, fills in its icon and title, records it under its tag,
 * and then registers a tab whose content is the given Intent.
 */
package com.melretia.healthy.utils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melretia.healthy.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the tabs of the main screen: each has the tag "tab" + index and an indicator of layout
 * tab_main_nav (icon and title), kept so that the title can be recoloured later.
 */
public class TabsUtil {

	/**
	 * This map is static and shared by every TabHost. A later call with the same index replaces
	 * the stored view, and entries are never removed, so they outlive the screen that made them.
	 */
	private static final Map<String, View> tabViews = new HashMap<String, View>();

	public static void addTab(TabHost tabHost, String label, int iconRes, int index, Intent intent) {
		String tag = "tab" + index;
		View view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.tab_main_nav, null);
		((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(iconRes);
		((TextView) view.findViewById(R.id.tvTitle)).setText(label);
		tabViews.put(tag, view);
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(view).setContent(intent));
	}

	public static View getTabView(String tag) {
		return tabViews.get(tag);
	}
}
