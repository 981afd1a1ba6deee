/*
 * Gson instances are thread-safe, so every reader and writer shares this single static one.
 */
package com.melretia.healthy.utils;

import com.google.gson.Gson;

/**
 * The one Gson that reads the server's replies and writes the stored user; it maps every field by
 * its name, none needs an annotation.
 */
public class GsonHandler {

	private static final Gson GSON = new Gson();

	public static Gson getNoExportGson() {
		return GSON;
	}
}
