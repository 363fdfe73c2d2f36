/*
 * Uploads a file's bytes to a configured url. uploadImg reads the whole content uri into memory,
 * builds a POST carrying the bytes as an octet stream plus a type query parameter, and enqueues it
 * on a shared OkHttp client. The response is parsed as JSON on the client's thread. The outcome is
 * then posted to the main thread, where a cancelled task is dropped; otherwise the listener gets
 * onError, or onProgress followed by onFinish.
 */
package com.zenbefen.android.factory.compqiniustorages;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.compqiniustorages.interfaces.QiNiuUploadListener;
import com.zenbefen.android.factory.compqiniustorages.rs.UploadTaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the cloud store: the file's bytes are POSTed to the upload url, whose answer
 * {"key": …, "url": …} gives the file's address. The listener hears it on the main thread.
 */
public class QiniuStorageManager {
    /**
     * One client shared by every manager instance, so its connection pool and threads are shared
     * too.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String uploadUrl;

    public QiniuStorageManager(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /** Uploads the picture at uri; type is the kind of file for the store (4: a live cover). */
    public void uploadImg(Context context, int type, Uri uri, final QiNiuUploadListener listener) {
        final UploadTaskExecutor task = new UploadTaskExecutor();
        final byte[] data;
        // A null stream or a read failure lands in the catch as onError(-1), and onStart is not
        // called then.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops on any read result of 0 or less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            listener.onError(-1, "cannot read " + uri);
            return;
        }
        Request request;
        try {
            // Appends type with & when the url already has a query, else with ?. For example,
            // "…/up?k=1" with type 4 gives "…/up?k=1&type=4". A malformed url makes the builder
            // throw, which is reported as onError(-1).
            request = new Request.Builder().url(uploadUrl + (uploadUrl.contains("?") ? "&" : "?") + "type=" + type)
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        } catch (RuntimeException e) {
            listener.onError(-1, "bad upload url: " + uploadUrl);
            return;
        }
        // The task is handed out before the request is sent, so the listener can cancel it. The
        // name is the uri's last path segment, or "null" when the uri has none.
        listener.onStart(task, String.valueOf(uri.getLastPathSegment()));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read on the client's thread. A body that fails to parse leaves url null.
                String body = response.body() == null ? "" : response.body().string();
                String url = null;
                try {
                    JSONObject answer = JSON.parseObject(body);
                    url = answer == null ? null : answer.getString("url");
                } catch (RuntimeException e) {
                    url = null;
                }
                // A non-2xx answer, or one without a url, reaches onError with the HTTP code and
                // the raw body.
                deliver(response.code(), body, response.isSuccessful() ? url : null);
            }

            private void deliver(final int code, final String message, final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is checked only here, on the main thread, so the request
                        // itself still completes; cancel only silences the listener.
                        if (task.isCancelled()) {
                            return;
                        }
                        if (url == null) {
                            listener.onError(code, message);
                        } else {
                            // The bytes go in a single request, so progress is reported once, as
                            // complete, just before onFinish.
                            listener.onProgress(data.length, data.length);
                            listener.onFinish(url);
                        }
                    }
                });
            }
        });
    }
}
