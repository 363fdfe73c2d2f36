package com.zenbefen.hoosdk.framework.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

/**
 * Extension module of the hoo SDK: the host answers its mini program's calls for the user, the
 * system, the mobile number, navigation and the request header through it.
 */
public abstract class AbsHooExpandModule {

    public abstract void getUserInfo(JSONObject param, JSCallback callback);

    public abstract String getAppSystemInfo();

    public abstract void getMobile(JSCallback callback);

    public abstract void navigateTo(JSONObject param, JSCallback callback);

    public abstract String getRequestHeader();
}
