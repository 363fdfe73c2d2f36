/*
 * Turns OkHttp's Callback into two abstract hooks: onSuccess, which gets the response body as a
 * string, and onFailure, which gets an error message. Every response is logged and its body passed
 * to onSuccess, whatever its HTTP status. A transport failure or an error while reading the body
 * goes to onFailure.
 */
package com.zenbefen.android.jinhua.network;

import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallBack implements Callback {
     final String TAG = "OkHttpCallBackResponse";

    public abstract void onSuccess(Call call, String body);

    public abstract void onFailure(Call call, String message);

    @Override
    public void onResponse(Call call, Response response) {
        Log.d(TAG, call.toString() + "\r\n//reponse" + response.toString() + "\r\nresponse.headers:" + response.headers() + "\r\nreponse.message:" + response.message());
        try {
            // If the response has no body, requireNonNull throws a NullPointerException, which
            // this catch does not handle.
            String body = (Objects.requireNonNull(response.body())).string();
            Log.d(TAG, "//body:" + body);
            onSuccess(call, body);
        } catch (IOException e) {
            Log.d(TAG, "//error:" + e.getMessage());
            onFailure(call, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(TAG, "//error:" + call.toString() + "//" + e.toString());
        // Only the exception's message is passed on, and that message may be null.
        onFailure(call, e.getMessage());
    }
}
