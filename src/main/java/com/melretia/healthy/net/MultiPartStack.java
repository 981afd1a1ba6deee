/*
 * Serves as Volley's HttpStack. Ordinary requests go to a HurlStack, and multipart requests are
 * built here. For a MultiPartRequest it opens an HttpURLConnection with the request's timeout and
 * headers. It then streams the text fields, the keyed files and the path-list files, each after a
 * boundary line, and ends with the closing boundary. Finally it wraps the status, the body stream
 * and the headers in the Apache BasicHttpResponse that the HttpStack contract returns.
 */
package com.melretia.healthy.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley stack that POSTs a MultiPartRequest as multipart/form-data over HttpURLConnection: each
 * string upload is a text field, each file upload a file part under its key, and each path of
 * getFileNameUploads a file part named "file". Other requests go through Volley's HurlStack.
 */
public class MultiPartStack implements HttpStack {

	/**
	 * The form field name for every path from getFileNameUploads; several parts can share it.
	 */
	private static final String FILE_FIELD = "file";
	/**
	 * Multipart part headers and boundaries are separated by CRLF pairs.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * This one HurlStack handles every request that is not multipart.
	 */
	private final HurlStack mHurlStack = new HurlStack();

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return mHurlStack.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		// The boundary ends in the current millisecond count. It must not appear inside any part,
		// and the same string goes into the Content-Type header below.
		String boundary = "----MultiPartBoundary" + System.currentTimeMillis();

		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		// The request's Volley timeout is used for both connecting and reading.
		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// Request headers are copied first and additionalHeaders second, so on a clash the
		// additional value wins.
		Map<String, String> headers = new HashMap<String, String>();
		headers.putAll(request.getHeaders());
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		// Set after the copied headers with setRequestProperty, so it replaces any Content-Type
		// they carried. The server needs this boundary to split the body.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream out = connection.getOutputStream();
		// Each text field is written as a boundary line, its name, a UTF-8 text type, a blank
		// line, then the value.
		for (Map.Entry<String, String> field : multiPart.getStringUploads().entrySet()) {
			write(out, "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END
					+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
					+ field.getValue() + LINE_END);
		}
		for (Map.Entry<String, File> file : multiPart.getFileUploads().entrySet()) {
			writeFile(out, boundary, file.getKey(), file.getValue());
		}
		// Every path becomes a part under the same "file" name, with the file's own name as
		// filename.
		for (String path : multiPart.getFileNameUploads()) {
			writeFile(out, boundary, FILE_FIELD, new File(path));
		}
		// The closing boundary carries two trailing dashes and marks the end of the body.
		write(out, "--" + boundary + "--" + LINE_END);
		// Closing the stream finishes the body; getResponseCode then reads the reply status.
		out.close();

		int responseCode = connection.getResponseCode();
		// HttpURLConnection returns -1 when the reply has no valid HTTP status line.
		if (responseCode == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		// The status line is always reported as HTTP/1.1, whatever the server used.
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), responseCode, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		InputStream in;
		// For a 4xx or 5xx status getInputStream throws, so the body is taken from the error
		// stream instead and still reaches Volley.
		try {
			in = connection.getInputStream();
		} catch (IOException e) {
			in = connection.getErrorStream();
		}
		entity.setContent(in);
		// getContentLength gives -1 when the server sends no length.
		entity.setContentLength(connection.getContentLength());
		entity.setContentEncoding(connection.getContentEncoding());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line appears under a null key and is skipped. For a repeated header, only
			// the first value is kept.
			if (header.getKey() != null) {
				Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
				response.addHeader(h);
			}
		}
		return response;
	}

	/**
	 * Writes one file part: a header with the file's name, the raw bytes in 8 KB chunks, then CRLF
	 * before the next boundary.
	 */
	private void writeFile(OutputStream out, String boundary, String name, File file) throws IOException {
		write(out, "--" + boundary + LINE_END
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"" + LINE_END
				+ "Content-Type: application/octet-stream" + LINE_END + LINE_END);
		// A missing file throws FileNotFoundException here, which ends the whole request with that
		// IOException.
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The file is closed even when writing to the connection fails.
			in.close();
		}
		write(out, LINE_END);
	}

	/**
	 * All part headers and text fields are sent as UTF-8 bytes.
	 */
	private void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}
}
