/*
 * Helpers for blank checks, pulling numbers out of colon-delimited text, and relative-time labels
 * for timestamps in yyyy-MM-dd HH:mm:ss form. Also covers one-decimal rounding, fixed
 * three-decimal formatting, and two fixed label arrays. All methods are static, and none keeps
 * state between calls.
 */
package com.melretia.healthy.utils;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static String[] strSugar;
	private static String[] strSport;

	/**
	 * Text made only of whitespace counts as blank, because trim strips it to "".
	 */
	public static boolean isBlank(String value) {
		return value == null || "".equals(value.trim());
	}

	public static String checkNumFormString(String string) {
		if (string != null && string.length() > 0) {
			// Each match starts at a colon, skips non-digits on the same line, and captures the
			// first run of digits. Each number is appended with a colon after it, so "a:12 b:x3"
			// gives "12:3:". A colon with no digit before the line break yields nothing.
			String regex = "(:)[^\\d\r\n]*?(\\d+)[^\r\n]*?";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(string);
			StringBuilder sb = new StringBuilder();
			while (m.find()) {
				sb.append(m.group(2) + m.group(1));
			}
			return sb.toString();
		} else {
			return null;
		}
	}

	public static String checkNumFormString(String string, int type) {
		// Types 1 and 2 behave the same, and any type other than 1 to 3 returns null. Type 3 needs
		// a non-null string. It keeps the text between a colon and the next space, so "a:1 b:2"
		// gives "1:" because the last value has no space after it.
		if (type == 1) {
			return checkNumFormString(string);
		} else if (type == 2) {
			return checkNumFormString(string);
		} else if (type == 3) {
			Pattern p = Pattern.compile("\\:(.*?)\\ ");
			Matcher m = p.matcher(string);
			StringBuilder sb = new StringBuilder();
			while (m.find()) {
				sb.append(m.group(1) + ":");
			}
			return sb.toString();
		}
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public static String showTime(String time) {
		String showtime = "";
		try {
			if (!isBlank(time)) {
				long currentTime = System.currentTimeMillis();
				SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
				Date date = formatter.parse(time);
				long second = (currentTime - date.getTime()) / 1000;
				
				if (second < 0) {
					showtime = "刚刚";
				} else if (second >= 0 && second < 60) {
					showtime = second + "秒前";
				} else if (second >= 60 && second < 60 * 60) {
					showtime = (second / 60) + "分钟前";
				} else if (second >= 60 * 60 && second < 24 * 60 * 60) {
					showtime = (second / 60 / 60) + "小时前";
				} else {
					showtime = showDate(time);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showtime;

	}

	@SuppressLint("SimpleDateFormat")
	public static String showDateAndTime(String dateAndTime) {
		String showtime = "";
		try {
			if (!isBlank(dateAndTime)) {
				long currentTime = System.currentTimeMillis();
				SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN);
				Date date = formatter.parse(dateAndTime);
				
				long second = (currentTime - date.getTime()) / 1000;
				
				if (second < 0) {
					showtime = "刚刚";
				} else if (second >= 0 && second < 60) {
					showtime = second + "秒前";
				} else if (second >= 60 && second < 60 * 60) {
					showtime = (second / 60) + "分钟前";
				} else if (second >= 60 * 60 && second < 24 * 60 * 60) {
					showtime = (second / 60 / 60) + "小时前";
				} else {
					showtime = DateUtil.strToDateTime(dateAndTime);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return showtime;

	}

	
	/**
	 * Returns the text before the first space, or the whole string when there is no space.
	 */
	public static String showDate(String time) {
		if (isBlank(time)) {
			return "";
		}
		return time.split(" ")[0];
	}

	/**
	 * Rounds to one decimal, half up, on the exact binary value of the double, so 1.25 becomes
	 * 1.3.
	 */
	public static double get2Double(double data) {
		BigDecimal bd = new BigDecimal(data);

		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);

		return bd.doubleValue();
	}

	/**
	 * A new array is built on every call, so a caller that edits the returned array does not
	 * change later results.
	 */
	public static String[] getStrSugar() {
		strSugar = new String[] { "空腹", "餐后1小时", "餐后2小时" };

		return strSugar;

	}

	public static String[] getStrSport() {
		strSport = new String[] { "休息", "散步", "慢跑", "爬楼梯", "跳绳", "自行车",
				"健身操", "太极拳", "游泳", "足球", "篮球", "羽毛球", "乒乓球", "塑身训练", "四肢训练",
				"哑铃训练" };

		return strSport;

	}

	/**
	 * Always prints three decimals and drops a leading zero: 0.5 gives ".500" and 12.3456 gives
	 * "12.346".
	 */
	public static String cutDoublePoint3(double d) {
		
		// A dot in every locale: the score text is read back with Double.parseDouble.
		DecimalFormat df = new DecimalFormat("###.000", DecimalFormatSymbols.getInstance(Locale.US));
		return df.format(d);
	}

}
