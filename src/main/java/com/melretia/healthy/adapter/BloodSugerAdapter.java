/*
 * Serves fragments straight from a list the caller owns. FragmentPagerAdapter reuses a fragment
 * the manager already holds for a position, so changing the list later does not replace pages that
 * were already created.
 */
package com.melretia.healthy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the blood sugar screen: one per fragment, in list order.
 */
public class BloodSugerAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public BloodSugerAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
