/*
 * Wraps one shared AsyncHttpClient for GET and POST calls whose responses go to a
 * JsonHttpResponseUtil. That handler folds the library's several success and failure callbacks
 * into three: onSuccess(JSONObject) for a JSON object with a zero code, onException for a non-zero
 * error_code, and the string form of onFailure for everything else, including array or plain-text
 * bodies.
 */
package com.app.legaladvice.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class HttpUtil {
    /**
     * Shared by all calls here, so its settings apply to every request.
     */
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, JsonHttpResponseUtil handler) {
        client.get(url, handler);
    }

    /** The params go after the url's own query, each value encoded, so that text such as "a&b" stays one value. */
    public static void get(String url, RequestParams params, JsonHttpResponseUtil handler) {
        client.get(url, params, handler);
    }

    public static void post(String url, RequestParams params, JsonHttpResponseUtil handler) {
        client.post(url, params, handler);
    }

    /**
     * error_code 为 0 时回调 onSuccess(JSONObject)，否则回调 onException(error_code)；
     * onException 默认仍把响应交给 onSuccess(JSONObject)，由调用方自行判断 error_code。
     * 所有失败都汇总到 onFailure(int, Header[], String, Throwable)。
     */
    public static class JsonHttpResponseUtil extends JsonHttpResponseHandler {
        private JSONObject response;

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // Stored before branching so that onException, which receives only the code, can still
            // pass this response on.
            this.response = response;
            // optInt gives 0 when error_code is missing or not convertible to an int. So
            // {"data":1} counts as success, while {"error_code":2} goes to onException(2).
            int errorCode = response.optInt("error_code");
            if (errorCode == 0) {
                onSuccess(response);
            } else {
                onException(errorCode);
            }
        }

        /**
         * Empty by default; callers override it to read a successful response.
         */
        public void onSuccess(JSONObject response) {
        }

        public void onException(int error_code) {
            onSuccess(response);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
            // A JSON array body is reported as a failure, with its text and a JSONException.
            onFailure(statusCode, headers, String.valueOf(response), new JSONException("Response is not a JSON object"));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            onFailure(statusCode, headers, responseString, new JSONException("Response is not a JSON object"));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Both JSON failure forms are folded into the string form; a missing error body
            // becomes a null string.
            onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
        }
    }
}
