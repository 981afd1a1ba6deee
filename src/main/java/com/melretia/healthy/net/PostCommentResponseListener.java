/*
 * Callback that receives a completed request's response string and may throw JSONException while
 * handling it.
 */
package com.melretia.healthy.net;

import org.json.JSONException;

public interface PostCommentResponseListener {
    public void requestCompleted(String response) throws JSONException;
}
