/*
 * Both public entry points build the same bottom-anchored PopupWindow through show and differ only
 * in the row layout given to the ArrayAdapter. Each call inflates a new popup, and nothing keeps a
 * reference to an earlier one. Tapping a row dismisses the popup first and then reports to the
 * callback. The cancel button only dismisses, so the callback never hears of a cancel.
 */
package com.melretia.healthy.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melretia.healthy.R;

/**
 * A list of choices that slides up from the bottom of the screen (layout popwindow_list); tapping
 * one hands its text and position to the callback and closes the list.
 */
public class PopupWindowUtil {

	public interface Callback {
		void callback(String text, int position);
	}

	public static void showPopupWindow(Context context, String[] items, Callback callback) {
		show(context, items, R.layout.item_list_popupwindow, callback);
	}

	public static void showPopupWindowSport(Context context, String[] items, Callback callback) {
		show(context, items, R.layout.item_sport_popwindow, callback);
	}

	private static void show(Context context, final String[] items, int itemLayout, final Callback callback) {
		View view = View.inflate(context, R.layout.popwindow_list, null);
		// The final true makes the window focusable so it receives touches and keys; it fills the
		// screen's width and wraps the list's height.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Colour 0 gives a fully transparent background, so only the inflated layout is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		ListView listView = (ListView) view.findViewById(R.id.popwindow_list);
		listView.setAdapter(new ArrayAdapter<String>(context, itemLayout, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				popupWindow.dismiss();
				// The position indexes items directly, because the adapter holds exactly that
				// array and no header rows.
				callback.callback(items[position], position);
			}
		});
		view.findViewById(R.id.cacel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The context must be an Activity because the popup is anchored to its window's decor
		// view; any other Context throws ClassCastException here.
		popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
