package io.dcloud.feature.sdk.Interface;

import com.taobao.weex.bridge.JSCallback;

/**
 * Stand-in for the uni-MP SDK's IOnUniMPEventCallBack: receives the events that a running mini
 * program sends to the host app; callback answers the mini program's JS.
 */
public interface IOnUniMPEventCallBack {
    void onUniMPEventReceive(String fromAppid, String event, Object data, JSCallback callback);
}
