/*
 * Formats and converts date strings, and opens Android date and time picker dialogs that write the
 * chosen value into a TextView, most of them rejecting choices later than now. Every picker shares
 * the static Calendar dateAndTime: each dialog opens at its current fields and each listener
 * overwrites them, so one choice becomes the starting point of the next dialog, and a time picker
 * keeps whatever date a date picker last set. Comparisons turn dates into fixed-width digit
 * strings such as yyyyMMdd or HHmm and compare them as longs, which orders them the same way time
 * does. strToDateLong, strToDateTime and getTime print a parse failure and return null.
 */
package com.melretia.healthy.utils;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static TextView textDate;
	public static TextView textTime;

	/**
	 * Digit-only fmtDate2 output parses as a long for date comparisons; fmtDate gives the
	 * displayed yyyy-MM-dd form and fmtTime a 24-hour HH:mm.
	 */
	private static DateFormat fmtDate = new SimpleDateFormat("yyyy-MM-dd");
	private static DateFormat fmtDate2 = new SimpleDateFormat("yyyyMMdd");
	private static DateFormat fmtTime = new SimpleDateFormat("HH:mm");
	/**
	 * Shared by every picker here; Calendar.getInstance uses the default time zone, and
	 * Locale.CHINA only affects locale-dependent settings such as the first day of the week.
	 */
	private static Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	/**
	 * 字符串格式转时间（MM-dd HH:mm）
	 */
	public static String strToDateLong(String strDate) {
		// Reformats a yyyy-MM-dd HH:mm string without its year, keeping month, day, hour and
		// minute; text that does not parse yields null.
		String sb = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date strtodate = sdf.parse(strDate);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"MM-dd HH:mm");
			sb = formatter.format(strtodate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return sb;
	}

	/**
	 * 字符串转时间 （yyyy-mm-dd HH:mm:ss）
	 */
	public static String strToDateTime(String strDate) {
		// Drops the seconds: a yyyy-MM-dd HH:mm:ss string comes back as yyyy-MM-dd HH:mm, or null
		// if it does not parse.
		String sb = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date strtodate = sdf.parse(strDate);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			sb = formatter.format(strtodate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return sb;
	}

	/**
	 * @param context
	 *            上下文
	 * @param textDate
	 *            显示日期的控件
	 */
	public static void setDate(final Context context, final TextView textDate) {
		// Writes the picked day into the shared calendar, keeping its hour and minute, then
		// compares it with today as yyyyMMdd longs.
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// 当前日期
				String currentDate = getCurrentDateAndTime("yyyyMMdd");
				// 选择日期
				String seleteDate = fmtDate2.format(dateAndTime.getTime());
				// Fixed-width year, month and day digits order numerically the same as by date, so
				// a later day gives a larger number; a rejected day still stays in dateAndTime, so
				// the next dialog opens on it.
				if (Long.valueOf(seleteDate) > Long.valueOf(currentDate)) {
					textDate.setText(getCurrentDateAndTime("yyyy-MM-dd"));
					ToastUtil.show(context, "所选日期不能晚于当前日期");
				} else {
					textDate.setText(fmtDate.format(dateAndTime.getTime()));
				}

			}
		};
		// DatePickerDialog takes a 0-based month like Calendar.MONTH, so the fields pass through
		// unchanged; the dialog opens on the last picked date, or today if none was picked yet.
		DatePickerDialog dateDlg = new DatePickerDialog(context, dateListener,
				dateAndTime.get(Calendar.YEAR), dateAndTime
				.get(Calendar.MONTH), dateAndTime
				.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}

    public static void setDateAll(final Context context, final TextView textDate) {
            // Same picker as setDate but with no check against today, so future dates are shown
            // too.
            DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                    int dayOfMonth) {
                            dateAndTime.set(Calendar.YEAR, year);
                            dateAndTime.set(Calendar.MONTH, monthOfYear);
                            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            textDate.setText(fmtDate.format(dateAndTime.getTime()));
                    }
            };
            DatePickerDialog dateDlg = new DatePickerDialog(context, dateListener,
                            dateAndTime.get(Calendar.YEAR), dateAndTime
                                            .get(Calendar.MONTH), dateAndTime
                                            .get(Calendar.DAY_OF_MONTH));
            dateDlg.show();
    }

	public static void setDate(final Context context, final String seleteTime, final TextView textDate) {
		// seleteTime is an HH:mm string; when the picked day is today that time must not be later
		// than now, and on any other day only a future date is rejected.
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear,
								  int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String seleteDate = fmtDate.format(dateAndTime.getTime());
				// 当前日期
				String currentDate = getCurrentDateAndTime("yyyy-MM-dd");
                // Both sides are yyyy-MM-dd strings in the default time zone, so string equality
                // means the same calendar day.
                if (seleteDate.equals(currentDate)) {
                    String currentTime = getCurrentDateAndTime("HHmm");
                    // Removing the colon gives a number of at most four digits, "09:05" becoming
                    // 905 and a current 14:30 becoming 1430, so 905 > 1430 is false and the date
                    // is accepted; a time that is too late only shows the toast and leaves the
                    // view as it was.
                    if (Long.valueOf(seleteTime.replace(":", "")) > Long.valueOf(currentTime)) {
                        ToastUtil.show(context, "所选时间不能晚于当前时间");
                    } else {
                        textDate.setText(seleteDate);
                    }
                } else {
                    // Reached for any day other than today, so only a future day needs rejecting;
                    // it is replaced by today's date.
                    String currentDate2 = getCurrentDateAndTime("yyyyMMdd");
                    // 选择日期
                    String seleteDate2 = fmtDate2.format(dateAndTime.getTime());
                    if (Long.valueOf(seleteDate2) > Long.valueOf(currentDate2)) {
                        textDate.setText(currentDate);
                        ToastUtil.show(context, "所选日期不能晚于当前日期");
                    } else {
                        textDate.setText(seleteDate);
                    }
                }

			}
		};
		DatePickerDialog dateDlg = new DatePickerDialog(context, dateListener,
				dateAndTime.get(Calendar.YEAR), dateAndTime
				.get(Calendar.MONTH), dateAndTime
				.get(Calendar.DAY_OF_MONTH));
		dateDlg.show();
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param textTime
	 *            显示时间的控件
	 */
	public static void setTime(final Context context, final TextView textTime) {
		// Sets only hour and minute in the shared calendar and shows them as HH:mm, with no check
		// against the current time.
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				dateAndTime.set(Calendar.MINUTE, minute);
				textTime.setText(fmtTime.format(dateAndTime.getTime()));

			}
		};
		// The final true opens the dialog in 24-hour mode, matching fmtTime's HH pattern.
		TimePickerDialog timeDlg = new TimePickerDialog(context, timeListener, dateAndTime
				.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE),
				true);
		timeDlg.show();
	}

	public static void setTime(final Context context, final String seleteDate, final TextView timeTextView) {
		// seleteDate must be a yyyy-MM-dd string to match today; only then is a time after now
		// replaced with the current HH:mm after a toast, while other days accept any time.
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				dateAndTime.set(Calendar.MINUTE, minute);
                String currentDate = getCurrentDateAndTime("yyyy-MM-dd");
                if (seleteDate.equals(currentDate)) {
                    // Example: a picked 21:40 gives 2140, which exceeds 1430 at 14:30, so the
                    // current time is shown instead.
                    String time = fmtTime.format(dateAndTime.getTime()).replaceAll(":", "");
                    // 当前时间
                    String currentTime = getCurrentDateAndTime("HHmm");
                    if (Long.valueOf(time) > Long.valueOf(currentTime)) {
                        ToastUtil.show(context, "所选时间不能晚于当前时间");
                        timeTextView.setText(getCurrentDateAndTime("HH:mm"));
                    } else {
                        timeTextView.setText(fmtTime.format(dateAndTime.getTime()));
                    }
                } else {
                    timeTextView.setText(fmtTime.format(dateAndTime.getTime()));
                }



			}
		};
		TimePickerDialog timeDlg = new TimePickerDialog(context, timeListener, dateAndTime
				.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE),
				true);
		timeDlg.show();
	}


    /**
     * Formats the current moment with the given SimpleDateFormat pattern in the default time zone;
     * a null or empty pattern gives "", and an invalid pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException.
     */
    public static String getCurrentDateAndTime(String pattem) {
        // 获取系统年月日拼接成字符串
        if (pattem == null || pattem.length() <= 0) {
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattem);
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

	// 将时间转成时间戳
	public static String getTime(String user_time) {
		// Parses yyyy-MM-dd as local midnight in the default time zone, so the seconds returned
		// depend on that zone.
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = sdf.parse(user_time);
			long millis = date.getTime();
			// Whole seconds: 1291778220000 gives 1291778220. Returns null if parsing fails.
			re_time = String.valueOf(millis / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	// 将时间戳转成正常格式的时间
	public static String getStrTime(String cc_time) {
		// Inverse of getTime: seconds are scaled back to milliseconds and formatted as a day in
		// the default time zone; a null or non-numeric string makes Long.valueOf throw
		// NumberFormatException.
		String re_StrTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 例如：cc_time=1291778220
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		return re_StrTime;

	}

	// 时间处理
	public static String getData(String user_time) {
		// Needs at least 16 characters laid out like yyyy-MM-dd HH:mm; it splits off the date,
		// skips the separator at index 10 and keeps hour and minute, so shorter input throws
		// StringIndexOutOfBoundsException.
		String data = user_time.substring(0, 10);
		String time = user_time.substring(11, 16);
		return data + "\n" + time;
	}

	/**
	 * 比较两个时间大小
	 */
	public static int compareTo(String date1, String date2) {
        // Returns 2 when date1 is later, 1 when both fall in the same minute and 0 when date1 is
        // earlier, not the negative, zero or positive result of Comparable; both must be
        // yyyy-MM-dd HH:mm strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String seleteDate1 = "";
        String seleteDate2 = "";
        try {
			Date strChangeDate1 = sdf.parse(date1);
			Date strChangeDate2 = sdf.parse(date2);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyyMMddHHmm");
			seleteDate1 = formatter.format(strChangeDate1);
			seleteDate2 = formatter.format(strChangeDate2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        // If either date failed to parse, its string is still empty and Long.valueOf throws
        // NumberFormatException here.
        if (Long.valueOf(seleteDate1) > Long.valueOf(seleteDate2)) {
            return 2;
        }else if(Long.valueOf(seleteDate1).longValue() == Long.valueOf(seleteDate2).longValue()){
            return 1;
        }else{
            return 0;
        }
	}
}
