/*
 * Declares a callback for HTTP responses, carrying the body text and an error flag, next to a
 * static POST helper taking context, URL, parameters, client and that callback.
 */
package com.lornevia.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class GlobalFunctions {

    public interface HttpResponseHandler {
        void handle(String response, boolean hasErrors);
    }

    public static void postApiCall(Context context, String url, RequestParams params, AsyncHttpClient httpClient, final HttpResponseHandler httpResponseHandler) {
    }
}
