package io.dcloud.feature.sdk.Interface;

/** Stand-in for the uni-MP SDK's IDCUniMPPreInitCallback: told when initialize has finished. */
public interface IDCUniMPPreInitCallback {
    void onInitFinished(boolean isSuccess);
}
