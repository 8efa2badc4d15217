package com.solrinor.volley;

/**
 * Answer to an HTTP request, on the main thread. tag is the request's path.
 */
public interface RequestListener {

    void requestSuccess(String tag, String result, String status, Object obj);

    void requestFail(String tag, String msg, int statusCode, String responseString);
}
