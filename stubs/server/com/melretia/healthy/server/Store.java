package com.melretia.healthy.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's memory: tables of rows (each row a map of the fields the app reads, with
 * an "id" of its own) and the uploaded images by path.
 */
public class Store {

	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
	private int lastId;

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Adds a row with a new id and returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, ?> fields) {
		Map<String, Object> row = new LinkedHashMap<String, Object>(fields);
		row.put("id", String.valueOf(++lastId));
		table(table).add(row);
		return row;
	}

	/** The rows of a table whose field equals the value. */
	public synchronized List<Map<String, Object>> find(String table, String field, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (value != null && value.equals(row.get(field))) {
				found.add(row);
			}
		}
		return found;
	}

	public synchronized Map<String, Object> first(String table, String field, Object value) {
		List<Map<String, Object>> found = find(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}
}
