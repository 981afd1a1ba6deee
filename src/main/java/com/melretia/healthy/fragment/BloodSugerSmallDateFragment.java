/*
 * Inflates the blood sugar layout and writes into the bsshowtime header what
 * DateUtil.getCurrentDateAndTime returns for getDatePattern. Subclasses change only the pattern.
 */
package com.melretia.healthy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melretia.healthy.R;
import com.melretia.healthy.utils.DateUtil;

/**
 * Blood sugar page for the small date range: shows the current day.
 */
public class BloodSugerSmallDateFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bssmalldata, container, false);
		((TextView) view.findViewById(R.id.bsshowtime)).setText(DateUtil
				.getCurrentDateAndTime(getDatePattern()));
		return view;
	}

	/**
	 * The date pattern of the range this page shows.
	 */
	protected String getDatePattern() {
		return "yyyy-MM-dd";
	}
}
