/*
 * Sends GET or form-POST requests through one shared OkHttpClient and hands each answer to the
 * caller's listener on the main thread. request and post both go through send, which builds the
 * Request and enqueues it; results and errors are posted back through a main-looper Handler. A url
 * the builder rejects is reported the same way, without any network call. post puts the signed-in
 * user's id and name into the form before the caller's params, so params with the same keys
 * replace them.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.jinhua.network.OkHttpCallBack;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The factory screens' data requests over okhttp. Every answer reaches its listener on the main thread;
 * either listener may be null. As OkHttpCallBack does, any HTTP answer counts as a response (the screens
 * judge its content); a failed connection, or a url that is none, reaches the error listener.
 */
public class DataRequestUtil {
    /**
     * All requests share this client, and with it one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static DataRequestUtil instance;

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Ignores the context; synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
        send(url, null, success, error);
    }

    /** Posts params as a form, with the signed-in member's user_id and user_name (LoginUtil) unless params name them. */
    public void post(String url, SuccessResponseListener success, ErrorResponseListener error, HashMap<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        HashMap<String, Object> fields = new HashMap<>();
        // Util.isEmpty also treats a blank id as absent, and then no user fields are sent.
        if (!Util.isEmpty(Variable.SETTING_USER_ID)) {
            fields.put("user_id", Variable.SETTING_USER_ID);
            fields.put("user_name", Variable.SETTING_USER_NAME);
        }
        if (params != null) {
            // Caller params override the user fields; for example, params {user_id: 5} with
            // SETTING_USER_ID 9 sends user_id=5.
            fields.putAll(params);
        }
        for (Map.Entry<String, Object> param : fields.entrySet()) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        send(url, form.build(), success, error);
    }

    private void send(String url, FormBody body, final SuccessResponseListener success, final ErrorResponseListener error) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // A null body leaves a GET request; a form makes it a POST.
            request = (body == null ? builder : builder.post(body)).build();
        } catch (RuntimeException e) {
            deliverError(error, "bad url: " + url);
            return;
        }
        client.newCall(request).enqueue(new OkHttpCallBack() {
            @Override
            public void onSuccess(Call call, final String response) {
                // OkHttp runs its callbacks on a background thread, so the listener is called from
                // the main looper, where views can be touched.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success != null) {
                            success.successResponse(response);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, String message) {
                deliverError(error, message);
            }
        });
    }

    private static void deliverError(final ErrorResponseListener error, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.errorResponse(message);
                }
            }
        });
    }
}
