/*
 * Lazily created singleton front end that opens uni-app mini programs through UniAppUtils. Both
 * openUniApp overloads drop any call made within one second of the previous one. They then go
 * through checkStoragePermission, which runs onGranted directly and falls back to onDenied only if
 * onGranted throws. The route path gives the app id, stored in the shared static uniId. A local
 * package is opened as it is. In the versioned overload, it is opened only if its recorded name
 * matches the online version; otherwise the package is downloaded and then opened. The other
 * methods forward straight to UniAppUtils.
 */
package com.zenbefen.android.jinhua.uniapp.uniapp;

import android.content.Context;
import android.util.Log;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zenbefen.android.jinhua.my_interface.PermissionListener;
import com.zenbefen.android.jinhua.uniapp.constant.Constant;
import com.zenbefen.android.jinhua.uniapp.utils.UniAppUtils;
import com.zenbefen.android.jinhua.utils.Util;

import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidUniApp {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static AndroidUniApp single = null;
    /**
     * Time in milliseconds of the last openUniApp call that was accepted or blocked. It is static,
     * so both overloads and every caller share it.
     */
    private static Long lastClickTime = 0L;

    private AndroidUniApp() {

    }

    public static AndroidUniApp getInstance() {
        if (single == null) {
            single = new AndroidUniApp();
        }
        return single;
    }

    //=====================用于打开wgt包
    public void initUniAppFrameWork(Context context, boolean debuggable, List<AndroidUniModule> list) {
        UniAppUtils.initUniApp(context, debuggable, list);
    }


    /**
     * Id taken from the most recent route path handled in onGranted. Every open overwrites it.
     */
    public static String uniId = "";

    //本地提前下载离线包形式
    public void openUniApp(Context mContext, String downloadWgtUrl, String routePath) {
        long currentTime = System.currentTimeMillis();
        // Example: the last call was at 10000 ms and this one is at 10800 ms. The gap of 800 is
        // under 1000, so nothing opens and the stored time becomes 10800. Repeated taps therefore
        // keep extending the block.
        if (currentTime - lastClickTime < 1000) {
            // 在一秒钟内点击，拦截操作
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = System.currentTimeMillis();
        checkStoragePermission(mContext, new PermissionListener() {
            @Override
            public void onGranted() {
                uniId = UniAppUtils.getUniAppIdByRoutePath(routePath);
                if (UniAppUtils.isLocalUniAppExist(uniId, mContext)) {

                    Log.d(Constant.LogTag, "本地离线包");
                    UniAppUtils.openLocalUniAppWithRoutePath(mContext, routePath);
                } else {

                    Log.d(Constant.LogTag, "在线wgt包");
                    //本地没有该离线包，不进行自动更新操作
                    UniAppUtils.downloadAndOpenUniappByRoutePath(mContext, downloadWgtUrl, uniId, routePath);
                }
            }

            @Override
            public void onDenied() {
                Util.INSTANCE.showToast(Constant.storagePermissionInfo, true);
                XXPermissions.startPermissionActivity(mContext, new String[]{Permission.MANAGE_EXTERNAL_STORAGE});
            }
        });
    }

    //走在线uniapp模块形式，需要提供版本号，来判断是否需要更新
    public void openUniApp(Context mContext, String onLineVersion, String downloadWgtUrl, String routePath) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 1000) {
            // 在一秒钟内点击，拦截操作
            lastClickTime = currentTime;
            return;
        }
        lastClickTime = System.currentTimeMillis();
        checkStoragePermission(mContext, new PermissionListener() {
            @Override
            public void onGranted() {
                uniId = UniAppUtils.getUniAppIdByRoutePath(routePath);
                //第一步：先判断本地是否存在wgt包
                if (UniAppUtils.isLocalUniAppExist(uniId, mContext)) {
                    try {
                        //调用接口第一步：判断本地应用信息与版本信息是否一致
                        JSONObject localUniAppInfo = UniAppUtils.getAlreadyRunnedUniAppVersionInfo(uniId);
                        //第二步：如果本地包不符合要求（这里以版本相同为例）
                        if (localUniAppInfo != null) {
                            //第三步：下载线上版本并打开
                            if (!localUniAppInfo.getString("name").equals(onLineVersion)) {

                                Log.d(Constant.LogTag, "---》本地" + uniId + ".wgt包与线上版本不同，更新并打开线上wgt包");
                                UniAppUtils.downloadAndOpenUniappByRoutePath(mContext, downloadWgtUrl, uniId, routePath);
                            } else {
                                //第四步：否则直接打开
                                Log.d(Constant.LogTag, "---》本地" + uniId + ".wgt包与线上版本相同，直接打开本地wgt包");
                                UniAppUtils.openLocalUniAppWithRoutePath(mContext, routePath);
                            }
                        } else {
                            //否则就在后台进行下载本地的离线包并打开
                            Log.d(Constant.LogTag, "---》本地没有" + uniId + ".wgt包，下载线上wgt包并打开");
                            UniAppUtils.downloadAndOpenUniappByRoutePath(mContext, downloadWgtUrl, uniId, routePath);
                        }
                    } catch (JSONException error) {
                        Log.d(Constant.LogTag, "checkStoragePermissionError: " + error);
                        Util.INSTANCE.showToast("小程序加载异常，请重试", false);
                    }

                } else {

                    Log.d(Constant.LogTag, "---》本地没有" + uniId + ".wgt包，下载线上wgt包并打开");
                    //本地没有该离线包，不进行自动更新操作
                    UniAppUtils.downloadAndOpenUniappByRoutePath(mContext, downloadWgtUrl, uniId, routePath);
                }
            }


            @Override
            public void onDenied() {
                Util.INSTANCE.showToast(Constant.storagePermissionInfo, true);
                XXPermissions.startPermissionActivity(mContext, new String[]{Permission.MANAGE_EXTERNAL_STORAGE});
            }
        });
    }

    public void checkStoragePermission(Context context, PermissionListener permissionListener) {
        try {
            // Runs onGranted straight away. Any Exception thrown from inside it, whatever its
            // cause, makes onDenied run instead.
            permissionListener.onGranted();
        } catch (Exception exception) {
            permissionListener.onDenied();
        }
    }

    //===========其它方法
    public void registerUniAppDataCallBack(IOnUniMPEventCallBack callBack) {
        UniAppUtils.registerUniAppDataCallBack(callBack);
    }

    /**
     * Returns whatever UniAppUtils holds for this id. The versioned openUniApp treats a null
     * result as "download again".
     */
    public JSONObject getUniAppInfo(String appId) {
        return UniAppUtils.getAlreadyRunnedUniAppVersionInfo(appId);
    }

    public boolean isLocalUniAppExist(Context context, String uniAppId) {
        return UniAppUtils.isLocalUniAppExist(uniAppId, context);
    }

    public void clearUniAppCacheList() {
        UniAppUtils.clear();
    }

}
