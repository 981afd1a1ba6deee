/*
 * Measures and empties the internal and external cache directories. getCacheSize walks both trees,
 * sums the file lengths and formats the total. cleanCache deletes their contents but keeps the
 * directories.
 */
package com.melretia.healthy.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and cleaning of the app's cache directories (internal and external), where the image loader
 * and the upload copies keep their files.
 */
public class CacheUtil {

	/** Whether the last getCacheSize found anything in the cache. */
	public static boolean isCache;

	public static String getCacheSize(Context context) {
		// getExternalCacheDir can return null when no external storage is available; getFolderSize
		// counts that as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		isCache = size > 0;
		// Keeps at most one decimal: 1536 bytes gives "1.5KB", 2621440 gives "2.5MB" and 0 gives
		// "0KB".
		DecimalFormat format = new DecimalFormat("0.#");
		if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		}
		// 1024*1024*1024 still fits in an int, and the comparison widens it to long.
		if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Deletes everything inside the cache directories; true when all of it is gone.
	 */
	public static boolean cleanCache(Context context) {
		boolean internal = deleteContents(context.getCacheDir());
		// External cleaning runs even when internal cleaning failed. The result is true only if
		// both succeeded.
		return deleteContents(context.getExternalCacheDir()) && internal;
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		// A plain file counts its own length, and a directory adds up its children recursively.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for a directory it cannot read, which counts as empty.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	private static boolean deleteContents(File dir) {
		// A plain file or a missing directory counts as done; the caller deletes the file itself.
		if (dir == null || !dir.isDirectory()) {
			return true;
		}
		boolean success = true;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File child : files) {
				// Children are emptied before delete, because delete fails on a non-empty
				// directory. Failures are collected without stopping the loop.
				success = deleteContents(child) && success;
				success = child.delete() && success;
			}
		}
		return success;
	}
}
