/*
 * A static list shared across the process: screens register and unregister themselves, and
 * clearActivity finishes them all at once.
 */
package com.melretia.healthy.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens (each MyActivity adds itself when created and leaves when destroyed) so
 * that clearActivity can close them all.
 */
public class ActivityManager {

	/**
	 * Not synchronized, so calls are meant to come from the main thread, where activity callbacks
	 * run.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void clearActivity() {
		// Iterates over a copy so that removeActivity calls made while finishing cannot change the
		// list being looped.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared at once, because finished screens may be destroyed only later.
		activities.clear();
	}
}
