/*
 * Downloads one file through a shared OkHttpClient. A URL that okhttp cannot parse fails at once
 * on the caller's thread. Otherwise the call is enqueued, and the body is streamed into fileName
 * plus ".part", with progress reported as a percentage when the length is known. The file is then
 * renamed to fileName. Connection errors, non-2xx answers, a missing body and IO errors all end in
 * onDownloadFailed, and an IO error also deletes the partial file.
 */
package com.zenbefen.android.jinhua.uniapp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with okhttp into saveDir/fileName; the listener is called on okhttp's thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(Context context, String url, String saveDir, String fileName, OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for text it cannot read as a
            // URL, such as one without an http or https scheme.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(saveDir, fileName);
                File part = new File(saveDir, fileName + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported at all.
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(part)) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Long arithmetic keeps sum * 100 from overflowing. For example,
                                // 4096 of 16384 bytes gives 25.
                                listener.onDownloading((int) (sum * 100 / total));
                            }
                        }
                    }
                    // Writing to the .part file first means fileName appears only once the
                    // download is complete.
                    if (!part.renameTo(file)) {
                        throw new IOException("rename failed: " + file);
                    }
                    listener.onDownloadSuccess(file);
                } catch (IOException e) {
                    // The partial file is removed so the next attempt starts clean.
                    part.delete();
                    listener.onDownloadFailed();
                }
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
