package com.zenbefen.android.factory.compqiniustorages.interfaces;

import com.zenbefen.android.factory.compqiniustorages.rs.UploadTaskExecutor;

/**
 * Hears an upload to the cloud store, on the main thread.
 */
public interface QiNiuUploadListener {
    void onProgress(long totalSize, long uploadedSize);

    void onStart(UploadTaskExecutor executor, String affixId);

    void onFinish(String remoteUrl);

    void onError(int errorCode, String msg);
}
