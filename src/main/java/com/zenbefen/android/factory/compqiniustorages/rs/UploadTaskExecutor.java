package com.zenbefen.android.factory.compqiniustorages.rs;

/**
 * A running upload; cancelling it stops it before its answer is reported.
 */
public class UploadTaskExecutor {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
