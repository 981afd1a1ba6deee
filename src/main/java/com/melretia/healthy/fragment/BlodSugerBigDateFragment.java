/*
 * Only the pattern differs from the parent, so the parent's onCreateView shows just the year and
 * month.
 */
package com.melretia.healthy.fragment;

/**
 * Blood sugar page for the big date range: the small-date page showing the current month.
 */
public class BlodSugerBigDateFragment extends BloodSugerSmallDateFragment {

	@Override
	protected String getDatePattern() {
		return "yyyy-MM";
	}
}
