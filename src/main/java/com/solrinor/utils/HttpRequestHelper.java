/*
 * Posts a request on a new thread for each call and hands the outcome to a RequestListener on the
 * activity's UI thread. The singleton keeps no state of its own, so calls can overlap. On success
 * the listener gets the raw JSON, its "status" field or "" when the field is absent, and the
 * caller's obj. On any exception it gets the exception text, a status code and a localized
 * network-error message.
 */
package com.solrinor.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.solrinor.activity.R;
import com.solrinor.network.HttpRequest;
import com.solrinor.volley.RequestListener;

import java.util.Map;

/**
 * Posts a request on a worker thread and answers the listener on the main thread, naming the path.
 */
public class HttpRequestHelper {

    private static final HttpRequestHelper instance = new HttpRequestHelper();

    public static HttpRequestHelper getInstance() {
        return instance;
    }

    public void httpRequest(Activity activity, String tag, Map<String, String> params, String path, RequestListener listener) {
        // The listener receives null as obj.
        httpRequest(activity, tag, params, path, listener, null);
    }

    /**
     * obj is handed back with the answer.
     */
    public void httpRequest(final Activity activity, String tag, final Map<String, String> params, final String path,
                            final RequestListener listener, final Object obj) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String json = HttpRequest.post(activity, path, params);
                    // If the body does not parse as a JSON object, the exception lands in the
                    // catch below, so the listener hears requestFail even though the server
                    // answered.
                    final String status = JSON.parseObject(json).getString("status");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.requestSuccess(path, json, status == null ? "" : status, obj);
                        }
                    });
                } catch (final Exception e) {
                    // An HttpStatusException carries the server's HTTP code, such as 500. Any
                    // other exception, such as a timeout or a parse error, reports -1.
                    final int code = e instanceof HttpRequest.HttpStatusException
                            ? ((HttpRequest.HttpStatusException) e).statusCode : -1;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.requestFail(path, e.toString(), code, activity.getString(R.string.network_anomalies));
                        }
                    });
                }
            }
        }).start();
    }
}
