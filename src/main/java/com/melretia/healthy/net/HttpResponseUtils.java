/*
 * Sends multipart form posts through one Volley queue built on MultiPartStack, attaching the
 * stored cookie and saving the cookie each response returns. postJson compresses image paths,
 * wraps the string fields in a MultiPartStringRequest and reports back through
 * PostCommentResponseListener. On success the listener gets the body text; on failure it gets null
 * and a toast is shown. The instance and its queue are created on the first getInstace call and
 * then shared.
 */
package com.melretia.healthy.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.melretia.healthy.utils.ImageUploadUtils;
import com.melretia.healthy.utils.SharePreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 文件上传工具类
 */
@SuppressLint("DefaultLocale")
public class HttpResponseUtils {

    /**
     * Holds the application Context of the first getInstace call for the life of the process.
     * Toasts, cookie storage and the request queue all use it.
     */
    private static HttpResponseUtils httpUtils;
    private Context context;
    private RequestQueue mSingleQueue;

    private HttpResponseUtils(Context context) {
        this.context = context;
        mSingleQueue = Volley.newRequestQueue(context, new MultiPartStack());
    }

    public static HttpResponseUtils getInstace(Context context) {
        if (httpUtils == null)
            httpUtils = new HttpResponseUtils(context.getApplicationContext());
        return httpUtils;
    }

    public <T> void postJson(String address, Map<String, String> params, final PostCommentResponseListener commentResponseListener) {
        // Delegates with an empty file list, so only string fields are uploaded.
        postJson(address, new ArrayList<String>(), params, commentResponseListener);
    }

    public void postJson(String address, List<String> files, final Map<String, String> params, final PostCommentResponseListener commentResponseListener) {
        // Returns without any callback when address or listener is null; a null files list is
        // allowed.
        if (address == null || commentResponseListener == null) {
            return;
        }
        // 图片文件先压缩再上传
        final List<String> uploadFiles = new ArrayList<String>();
        if (files != null) {
            for (String file : files) {
                // The extension test lowercases the path, so "A.JPG" counts as an image. Any other
                // path, such as "a.pdf", is added unchanged.
                if (!file.toLowerCase().endsWith(".jpg") && !file.toLowerCase().endsWith(".png")
                        && !file.toLowerCase().endsWith(".jpeg") && !file.toLowerCase().endsWith(".gif")) {
                    uploadFiles.add(file);
                    continue;
                }

                // The path returned by compressImage replaces the original, and list order follows
                // files.
                uploadFiles.add(ImageUploadUtils.compressImage(file));
            }
        }

        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, address, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("json", "----------response-->>" + response);
                try {
                    commentResponseListener.requestCompleted(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("-----VolleyError---", "-----请求失败--->>" + error.toString());
                try {
                    // On failure the listener receives null, so requestCompleted must accept a
                    // null response.
                    commentResponseListener.requestCompleted(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(context, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> parsed;
                try {

                    //解析返回的cookie并进行保存
                    String rawCookies = response.headers.get("Set-Cookie");
                    SharePreferenceUtil sp = SharePreferenceUtil.getInstance(context);
                    sp.setCookie(rawCookies);

                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    String parsedString = new String(response.data, "UTF-8");

                    parsed = Response.success(parsedString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsed = Response.error(new ParseError(e));
                }
                return parsed;
            }

            @Override
            public Map<String, File> getFileUploads() {
                return new HashMap<String, File>();
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }

            @Override
            public List<String> getFileNameUploads() {
                return uploadFiles;
            }

        };

        // 设置Cookie
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance(context);
        String cookie = sp.getCookie();
        // A stored cookie is attached only when it is non-empty.
        if (!TextUtils.isEmpty(cookie)) {
            multiPartRequest.setCookie(cookie);
        }

        // Volley's DefaultRetryPolicy starts with a 50000 ms timeout and allows one retry; the 1.0
        // multiplier doubles the timeout to 100000 ms for that retry.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(50000, 1, 1.0f);
        multiPartRequest.setRetryPolicy(retryPolicy);
        mSingleQueue.add(multiPartRequest);
    }
}
