/*
 * Android Handler subclass that keeps the Context passed at construction and overrides nothing.
 */
package com.melretia.healthy.view;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}
}
