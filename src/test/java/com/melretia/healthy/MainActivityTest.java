/*
 * Checks that MainActivity opens on the home tab of five and that the chosen tab's title takes the
 * tab_click colour while the others keep tab_noclick, including after switching tabs.
 */
package com.melretia.healthy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import com.melretia.healthy.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensOnHomeAndColoursTheChosenTabTitle() throws Exception {
		Screens.server();
		MainActivity main = Screens.start(MainActivity.class);
		TabHost tabHost = main.getTabHost();
		// The bracketed title is the current tab: home, tagged tab3, the third of five.
		assertEquals("亲友 我的 [首页] 资讯 参与", Screens.tabs(tabHost));
		int click = main.getResources().getColor(R.color.tab_click);
		int noClick = main.getResources().getColor(R.color.tab_noclick);
		assertEquals(click, title(tabHost, "tab3").getCurrentTextColor());
		assertEquals(noClick, title(tabHost, "tab1").getCurrentTextColor());

		// Index 3 is the fourth tab, tagged tab4; tab3 goes back to the tab_noclick colour.
		tabHost.setCurrentTab(3);
		assertEquals(click, title(tabHost, "tab4").getCurrentTextColor());
		assertEquals(noClick, title(tabHost, "tab3").getCurrentTextColor());
	}

	private static TextView title(TabHost tabHost, String tag) {
		// Finds the tab's spec by tag and reads the tvTitle view inside its indicator view.
		return (TextView) shadowOf(shadowOf(tabHost).getSpecByTag(tag)).getIndicatorAsView().findViewById(R.id.tvTitle);
	}
}
