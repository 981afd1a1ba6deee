/*
 * The constructor stores the starting text and the two contexts. dateTimePicKDialog parses that
 * text into a Calendar and presets the date picker and a 24-hour time picker from it. On 设置 it
 * reads both pickers back into a Calendar and formats the result into the TextView. The same
 * PATTERN both parses and writes, so text written by one dialog can start the next.
 */
package com.melretia.healthy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melretia.healthy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A date and time picker dialog (layout common_datetime) that opens at initDateTime and writes the
 * choice into a TextView as "yyyy年MM月dd日 HH:mm".
 */
public class DateTimePickDialogUtil {

	/**
	 * initDateTime must use this format; otherwise parsing fails and the dialog opens at the
	 * current time.
	 */
	private static final String PATTERN = "yyyy年MM月dd日 HH:mm";

	/**
	 * activity owns the AlertDialog, and context inflates the picker layout.
	 */
	private Activity activity;
	private String initDateTime;
	private Context context;

	public DateTimePickDialogUtil(Activity activity, String initDateTime, Context context) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.context = context;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		// Starts at the current time, which stays in place when initDateTime does not parse.
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(new SimpleDateFormat(PATTERN).parse(initDateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		View view = View.inflate(context, R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// Calendar and DatePicker both number months 0-11, so the month passes through unchanged.
		// No change listener is needed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The 24-hour view matches HH in PATTERN, so 13:05 shows as 13:05 rather than 1:05 PM.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		// The title shows the starting text, not the picked value.
		new AlertDialog.Builder(activity).setTitle(initDateTime).setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// Seconds keep their getInstance value, but PATTERN drops them.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(CommonUtils.convertDate(picked.getTime(), PATTERN));
					}
				}).setNegativeButton("取消", null).show();
	}
}
