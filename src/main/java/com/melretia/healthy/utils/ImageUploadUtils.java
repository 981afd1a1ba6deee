/*
 * compressImage first reads only the bounds and picks a power-of-two sample size. It decodes at
 * that size, scales exactly if the image is still too large, and writes a JPEG to a new temp file.
 * It returns the original path whenever a step fails.
 */
package com.melretia.healthy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: a JPEG copy whose longest side is at most MAX_SIDE pixels, written to
 * the app's cache directory (java.io.tmpdir on Android).
 */
public class ImageUploadUtils {

	private static final int MAX_SIDE = 1280;

	/**
	 * Returns the path of the compressed copy, or path itself when the image can't be read or written.
	 */
	public static String compressImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads the bounds only: no pixels are allocated, and an unreadable file leaves outWidth
		// and outHeight at -1.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		if (longest <= 0) {
			return path;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// For a 5000 px side, 5000/2 = 2500 passes the test, so inSampleSize becomes 2. Then
		// 5000/4 = 1250 falls below 1280, so it stays 2 and decodes about 2500 px, never below
		// MAX_SIDE.
		while (longest / (options.inSampleSize * 2) >= MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// The exact scale keeps the aspect ratio: 2500x1875 becomes 1280x960.
		if (side > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
					bitmap.getHeight() * MAX_SIDE / side, true);
			// The sampled bitmap is freed as soon as the scaled copy exists.
			bitmap.recycle();
			bitmap = scaled;
		}
		try {
			// createTempFile makes a new file with a unique name in java.io.tmpdir on each call.
			File file = File.createTempFile("upload_", ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 80 gives up some detail for a smaller upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			// Runs after the return values are computed, so the bitmap is freed on the success
			// path and the failure path alike.
			bitmap.recycle();
		}
	}
}
