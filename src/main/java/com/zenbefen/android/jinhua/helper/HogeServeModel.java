/*
 * Relays calls from the uni-app JavaScript side to Flutter, with each method running on the UI
 * thread. Each call is forwarded through JHFlutterChannel.INSTANCE.sendDataToFlutter as an
 * event-name string plus a single string payload. Methods that need input read optional keys from
 * the JSON argument and default each to an empty string. Requests with several fields are joined
 * with commas into one payload. Sensitive values are masked as "***" in the log output, and the
 * class keeps no state between calls.
 */
package com.zenbefen.android.jinhua.helper;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.jinhua.JHFlutterChannel;
import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniModule;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

public class HogeServeModel extends AndroidUniModule {

    private static final String TAG = "HogeServeModel";


    /**
     *
     * @param obj 支付密码
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void loginPay(JSONObject obj, JSCallback callback) {
        // The value stays empty unless the object is non-empty and holds the key, so Flutter
        // receives a string rather than null.
        String password = "";
        if (!obj.isEmpty() && obj.getString("payPassword") != null) {
            password = obj.getString("payPassword");
            // Only the presence of a password is logged: an empty value prints nothing and any
            // other value prints "***".
            Log.d(TAG, "loginPay_password:" + (password.isEmpty() ? "" : "***"));
        }
        Log.d(TAG, "loginPay_invoke:" + (password.isEmpty() ? "" : "***"));
        // The first argument is the event name Flutter sees, and the second is the payload.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("loginPay", password);
    }

    /**
     *
     * @param obj 跳转链接
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void requestToQRScannerPage(JSONObject obj,JSCallback callback){
        String link = "";
        if (!obj.isEmpty() && obj.getString("link") != null) {
            link = obj.getString("link");
        }
        Log.d(TAG, "requestToQRScannerPage_invoke:" + link);
        JHFlutterChannel.INSTANCE.sendDataToFlutter("requestToQRScannerPage", link);
    }

    /**
     *
     * @param obj 日志
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void androidLog(JSONObject obj, JSCallback callback) {
        // Lets the page write into logcat under this class's tag; nothing is sent to Flutter.
        Log.d(TAG, "androidLog: " + obj);
    }

    /**
     *
     * @param obj 退出uni程序
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void exitUni(JSONObject obj, JSCallback callback) {
        // This event carries no data, so obj is not read and the payload is an empty string; the
        // same holds for getSafeTopSize, userLoginByFlutter and judgeNetworkStatus.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("exitUni", "");
    }

    /**
     *
     * @param obj 获取手机安全区
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void getSafeTopSize(JSONObject obj, JSCallback callback) {
        JHFlutterChannel.INSTANCE.sendDataToFlutter("getSafeTopSize", "");
    }

    /**
     *
     * @param obj 跟原生同步登录接口
     * @param callback uni回调
     */
    @UniJSMethod(uiThread = true)
    public void userLoginByFlutter(JSONObject obj, JSCallback callback) {
        JHFlutterChannel.INSTANCE.sendDataToFlutter("userLoginByFlutter", "");
    }

    /**
     *
     * @param obj 姓名、证件类型和证件号码
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void verifyCertification(JSONObject obj,JSCallback callback) {
        String name = "";
        if (!obj.isEmpty() && obj.getString("name") != null){
            name = obj.getString("name");
            Log.d(TAG, "VerifyCertification_name:" + (name.isEmpty() ? "" : "***"));
        }
        String certType = "";
        if (!obj.isEmpty() && obj.getString("certType") != null){
            certType = obj.getString("certType");
            Log.d(TAG, "VerifyCertification_certType:" + certType);
        }
        String certNum = "";
        if (!obj.isEmpty() && obj.getString("certNum") != null){
            certNum = obj.getString("certNum");
            Log.d(TAG, "VerifyCertification_certNum:" + (certNum.isEmpty() ? "" : "***"));
        }
        // The fields are joined in the order name, certType, certNum, and empty ones keep their
        // place. For name "A", certType "1" and no certNum, Flutter gets "A,1,". The event name is
        // capitalized, unlike the method name.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("VerifyCertification", name + "," + certType + "," + certNum);
    }

    /**
     *
     * @param obj 银行预留手机号
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void verifyBankPhone(JSONObject obj,JSCallback callback){
        String phone = "";
        if (!obj.isEmpty() && obj.getString("phone") != null){
            phone = obj.getString("phone");
            Log.d(TAG, "VerifyBankPhone_phone:" + phone);
        }
        JHFlutterChannel.INSTANCE.sendDataToFlutter("VerifyBankPhone",phone);
    }

    /**
     *
     * @param obj 手机号和验证码
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void verifyBankPhoneCode(JSONObject obj,JSCallback callback){
        String phone = "";
        if (!obj.isEmpty() && obj.getString("phone") != null){
            phone = obj.getString("phone");
            Log.d(TAG, "VerifyBankPhoneCode_phone:" + phone);
        }
        String code = "";
        if (!obj.isEmpty() && obj.getString("code") != null){
            code = obj.getString("code");
            Log.d(TAG, "VerifyBankPhoneCode_ccode:" + (code.isEmpty() ? "" : "***"));
        }
        // The payload is sent as "phone,code", and a missing code still leaves the comma: phone
        // "123" with no code gives "123,".
        JHFlutterChannel.INSTANCE.sendDataToFlutter("VerifyBankPhoneCode",phone + "," + code);
    }

    /**
     *
     * @param obj 支付密码
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void setPassword(JSONObject obj,JSCallback callback){
        String password = "";
        if (!obj.isEmpty() && obj.getString("password") != null){
            password = obj.getString("password");
            Log.d(TAG, "SetPassword_password:" + (password.isEmpty() ? "" : "***"));
        }
        JHFlutterChannel.INSTANCE.sendDataToFlutter("SetPassword",password);
    }

    /**
     *
     * @param obj 网络状态
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void judgeNetworkStatus(JSONObject obj,JSCallback callback){
        JHFlutterChannel.INSTANCE.sendDataToFlutter("judgeNetworkStatus","");
    }

    /**
     *
     * @param obj 请求参数
     * @param callback
     */
    @UniJSMethod(uiThread = true)
    public void publicRequestByFlutter(JSONObject obj,JSCallback callback){
        Log.d(TAG, "publicRequestByFlutter_invoke:" + obj.toJSONString());
        // Unlike the other methods, this one forwards the whole argument object as JSON text, so
        // Flutter sees every key the page sent.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("publicRequestByFlutter", obj.toJSONString());
    }

    @UniJSMethod(uiThread = true)
    public void getMediaQueryOfSize(JSONObject obj,JSCallback callback){
        Log.d(TAG, "getMediaQueryOfSize_invoke:" + obj.toJSONString());
        // The argument is only logged; Flutter gets the event name with an empty payload.
        JHFlutterChannel.INSTANCE.sendDataToFlutter("getMediaQueryOfSize", "");
    }

}
