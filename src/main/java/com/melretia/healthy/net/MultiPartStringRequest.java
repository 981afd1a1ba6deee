/*
 * Collects what MultiPartStack sends. addStringUpload and addFileUpload fill maps keyed by field
 * name, and getFileNameUploads returns a list that callers add paths to directly. The stack reads
 * these through MultiPartRequest and sends getHeaders, which setCookie fills. Volley then decodes
 * the reply bytes to a string and passes it to the listener.
 */
package com.melretia.healthy.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Volley request whose text fields and files MultiPartStack sends as multipart/form-data; the
 * reply body is handed to the listener as a String.
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {

	private final Response.Listener<String> mListener;
	/**
	 * Maps keep one entry per name, so adding the same name twice keeps only the latest value or
	 * file.
	 */
	private Map<String, String> mStringUploads = new HashMap<String, String>();
	private Map<String, File> mFileUploads = new HashMap<String, File>();
	/**
	 * A list, so the same path can appear more than once. Callers add to the returned list, since
	 * no add method exists.
	 */
	private List<String> mFileNameUploads = new ArrayList<String>();
	/**
	 * Only Cookie is ever put here, and getHeaders hands out this very map.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>();

	public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	@Override
	public void addStringUpload(String name, String value) {
		mStringUploads.put(name, value);
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	public void addFileUpload(String name, File file) {
		mFileUploads.put(name, file);
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public List<String> getFileNameUploads() {
		return mFileNameUploads;
	}

	/**
	 * A second call replaces the earlier cookie.
	 */
	public void setCookie(String cookie) {
		mHeaders.put("Cookie", cookie);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Returned as is; the stack copies it into its own map before adding Volley's extra
		// headers.
		return mHeaders;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// The body is always decoded as UTF-8, whatever charset the reply names. Cache headers
			// are still parsed for Volley's cache.
			String parsed = new String(response.data, "UTF-8");
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch exists only because the
			// String constructor declares the exception.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley's default delivery calls this on the main thread after a successful parse.
		mListener.onResponse(response);
	}
}
