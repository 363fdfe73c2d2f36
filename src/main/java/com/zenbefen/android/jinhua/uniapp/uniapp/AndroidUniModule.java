/*
 * uni-app module that exposes two methods the front-end JavaScript can call, both running off the
 * UI thread. The async method logs the testArg field and, when a callback is given, invokes it
 * with {"code":"success"}. The sync method returns that same object directly.
 */
package com.zenbefen.android.jinhua.uniapp.uniapp;

import android.util.Log;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUniModule extends UniModule {
    /**
     * 在原生端处理数据的方法
     *
     * @param args     前端传过来的参数
     * @param callback 回传结果的回调
     */
    @UniJSMethod(uiThread = false)
    public void testAsyncFunc(JSONObject args, UniJSCallback
            callback) {


        try {
            // If testArg is missing, the stack trace is printed and execution carries on, so the
            // callback below still runs.
            String testArg = args.getString("testArg");
            Log.d("androidUniAppInformation", testArg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A null callback is skipped, so nothing is sent back to the front end.
        if (callback != null) {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callback.invoke(jsonObject);
        }
    }

    @UniJSMethod(uiThread = false)
    public JSONObject testSyncFunc() {

        JSONObject data = new JSONObject();
        try {
            data.put("code", "success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;

    }
}
