/*
 * Stateless static helpers. Each date call creates its own SimpleDateFormat, so no formatter is
 * shared between threads.
 */
package com.melretia.healthy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small shared helpers: dp to pixels, date text in a given pattern, the file path behind a picked or
 * saved image, and saving a camera bitmap.
 */
public class CommonUtils {

	public static int dip2px(Context context, int dpValue) {
		// density is pixels per dp. At 2.0, 10 dp gives 10*2.0+0.5 = 20.5, which truncates to 20;
		// the 0.5 rounds positive values to the nearest pixel.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static String convertDate(Date date, String pattern) {
		// Uses the device's default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String convertDate(long millis, String pattern) {
		return convertDate(new Date(millis), pattern);
	}

	/**
	 * Reads value in fromPattern and writes it in toPattern. Returns value unchanged when it does
	 * not parse, since callers send the result on without a check.
	 */
	public static String convertDate(String value, String fromPattern, String toPattern) {
		try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. Only text whose start does not match reaches the catch.
			return convertDate(new SimpleDateFormat(fromPattern).parse(value), toPattern);
		} catch (ParseException e) {
			e.printStackTrace();
			return value;
		}
	}

	/**
	 * The file path of an image: a file:// uri gives its own path, a content:// uri the MediaStore
	 * DATA column (null when the provider has no such row).
	 */
	public static String getRealPathFromURI(Uri uri, ContentResolver cr) {
		// A file uri needs no query; its path is the file's location.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		// For other schemes the MediaStore DATA column is requested. query may return null, and an
		// empty cursor leaves path null.
		Cursor cursor = cr.query(uri, projection, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the provider has no DATA column.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * Writes bitmap as a JPEG under a new name in dir and returns the file:// uri string of it, which
	 * getRealPathFromURI turns back into the path.
	 */
	public static String saveImageFile(File dir, Bitmap bitmap) throws IOException {
		// If the directory cannot be made, opening the file below throws FileNotFoundException to
		// the caller.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named after the current millisecond count.
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
		return Uri.fromFile(file).toString();
	}
}
