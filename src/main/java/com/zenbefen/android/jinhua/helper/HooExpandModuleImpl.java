/*
 * Implements the AbsHooExpandModule hooks for Weex pages: user info from the constructor is
 * wrapped as JSON for the callback, system info and request headers return fixed JSON strings, and
 * navigation is forwarded to Flutter as a QR scanner request.
 */
package com.zenbefen.android.jinhua.helper;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.jinhua.JHFlutterChannel;
import com.zenbefen.hoosdk.framework.module.AbsHooExpandModule;
import com.taobao.weex.bridge.JSCallback;

/**
 * 扩展模块处理
 */
public class HooExpandModuleImpl extends AbsHooExpandModule {

    private static final String TAG = "HooExpandModuleImpl";
    /**
     * Holds the constructor's string; getUserInfo returns it unchanged under "data".
     */
    private String userInfo = "";
    public HooExpandModuleImpl(String userInfo){
        this.userInfo = userInfo;
    }
    @Override
    public void getUserInfo(JSONObject param, JSCallback callback) {
        // param must be non-null; a missing "needlogin" key logs "null" through String.valueOf.
        Log.d(TAG, String.valueOf(param.getString("needlogin")));
        Log.d(TAG, "进行登录拦截。。");
        JSONObject result = new JSONObject();
        result.put("data", userInfo);
        callback.invoke(result.toJSONString());
    }

    @Override
    public String getAppSystemInfo() {
        Log.d(TAG, "getAppSystemInfo");
        JSONObject object = new JSONObject();
        object.put("sys", "android");
        return object.toJSONString();
    }

    @Override
    public void getMobile(JSCallback callback) {
        Log.d(TAG, "getMobile");
        JSONObject object = new JSONObject();
        object.put("mobile", "10086");
        callback.invoke(object.toJSONString());
    }

    @Override
    public void navigateTo(JSONObject param, JSCallback callback) {
        Log.d(TAG, "navigateTo");
        // Both param and callback are ignored, so the page gets no reply.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("requestToQRScannerPage","");
    }

    @Override
    public String getRequestHeader() {
        JSONObject object = new JSONObject();
        object.put("appId", "appId");
        object.put("device", "android");
        return object.toJSONString();
    }

}
