/*
 * Shared string constants: a URL scheme prefix, user-facing tip messages and the log tag used by
 * the uniapp classes.
 */
package com.zenbefen.android.jinhua.uniapp.constant;

public class Constant {
    //用于拦截uni.navigateTo以及uni.redirectTo的方法中url中的路由跳转url的
    public static final String HEAD = "hooapp://";
    public static final String UniAppIdEmptyTip = "小程序下载失败,请检查网络状况";
    public static final String NoRegeTip = "不规范的协议头";
    public static final String storagePermissionInfo = "为了正常使用小程序，需要授予文件存储权限";
    public static final String LogTag = "androidUniAppInformation";

}
