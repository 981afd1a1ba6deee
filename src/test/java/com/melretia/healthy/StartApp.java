/*
 * Boots MainActivity, prints its tab labels, then starts the activity named by the current tab's
 * content intent and, once that screen's introlist holds more than two items, prints every text in
 * its window.
 */
package com.melretia.healthy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.melretia.healthy.activity.MainActivity;
import com.melretia.healthy.view.xlist.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in server and prints what it shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Screens.server();
		MainActivity main = Screens.start(MainActivity.class);
		TabHost tabHost = main.getTabHost();
		System.out.println("Tabs: " + Screens.tabs(tabHost));
		// The current tab's screen is taken from its tab spec's content intent, read through
		// shadows, and started with that same intent, extras and all.
		Intent intent = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		Activity screen = Screens.start(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent);
		final XListView intros = (XListView) screen.findViewById(R.id.introlist);
		Screens.waitUntil(() -> intros.getAdapter().getCount() > 2);
		System.out.println("Screen " + screen.getClass().getSimpleName() + ":");
		System.out.print(Screens.texts(screen.getWindow().getDecorView()));
	}
}
