package io.dcloud.feature.unimp.config;

/**
 * Stand-in for the uni-MP SDK's IUniMPReleaseCallBack: told how releasing a .wgt ended
 * (code 1 is success; pArgs carries the failure's message otherwise).
 */
public interface IUniMPReleaseCallBack {
    void onCallBack(int code, Object pArgs);
}
