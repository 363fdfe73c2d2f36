package com.zenbefen.android.jinhua.uniapp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniModule;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description uniApp容器工具类
 * 使用说明：
 * (1)：uniApp模块的注册与SDK初始化
 * (2)：uniApp小程序的打开方式，分为本地打开和下载后打开（支持hooapp://协议的路由地址）
 */
public class UniAppUtils {


    /**
     * 已经打开过的uniApp集合。
     * key值：小程序的appid
     * value：对应的uniApp的IUniMP实体对象
     */
    private static HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    /**
     * 清空已经打开过的uniApp缓存
     */
    public static void clear() {
        // Only empties the map and does nothing to the mini-programs themselves. After this,
        // getIUniMP returns null for every id until another open stores a new handle.
        mUniMPCaches.clear();
    }

    /**
     * @description 根据uniAppId，拿到对应的【IUniMP】对象的当前小程序引用
     * @param appID = appId，不加前缀
     */
    public static IUniMP getIUniMP(String appID) {
        // Entries are keyed by the appid the SDK reports after opening, and this lookup assumes
        // that key carries the "__UNI__" prefix. For example, "ABC" looks up "__UNI__ABC". The
        // result is null for ids never opened through this class, or after clear().
        return mUniMPCaches.get("__UNI__" + appID);
    }

    /**
     * @description uniApp模块的注册与SDK初始化
     * @param context = context上下文
     * @param uniAppKeepAlive = 是否保持后台活跃
     * @param list = 模块列表
     */
    public static void initUniApp(Context context, boolean uniAppKeepAlive, List<AndroidUniModule> list) {
        // Each module is registered under its class's simple name, so module classes need distinct
        // simple names. Because the try wraps the whole loop, one WXException skips the remaining
        // modules, but SDK initialization below still runs.
        try {
            for (AndroidUniModule androidUniModule : list) {
                WXSDKEngine.registerModule(androidUniModule.getClass().getSimpleName(), androidUniModule.getClass());
            }
        } catch (WXException e) {
            e.printStackTrace();
        }

        /**
         * uni小程序，初始化配置项1：自定义菜单按钮，此处是uniApp中弹出的menu按钮列表,提供了这三个示例
         */
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        // For each item the first argument is the title shown in the menu and the second is its
        // identifier. Items appear in the order they are added to sheetItems.
        MenuActionSheetItem item1 = new MenuActionSheetItem("获取当前页面url", "hqdqym");
        MenuActionSheetItem item2 = new MenuActionSheetItem("跳转到宿主原生测试页面", "gotoTestPage");

        List<MenuActionSheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(item);
        sheetItems.add(item1);
        sheetItems.add(item2);

        //打印初始化uniApp的进程名称
        Log.d("androidUniAppInformation", "uniApp小程序开始初始化,进程名:" + getProcessName(context));

        /**
         * uni小程序，初始化配置项2
         */
        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)//胶囊按钮
                .setMenuDefFontSize("16px")//字体大小
                .setMenuDefFontColor("#ff00ff")//菜单字体颜色
                .setMenuDefFontWeight("normal")//字体权重
                .setMenuActionSheetItems(sheetItems)//提供uniApp自定义菜单item集合
                .setEnableBackground(uniAppKeepAlive)//是否保持后台活跃
                .setUniMPFromRecents(false)//是否在最近任务列表中显示
                .build();

        // The initialization result arrives only through this callback and is only logged, so a
        // failed initialization shows up solely in the log.
        DCUniMPSDK.getInstance().initialize(context, config, new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                Log.d("androidUniAppInformation", "初始化状态" + isSuccess);
            }
        });
    }

    /**
     * Scans the running-process list for the entry whose pid equals this process's pid. The loop
     * does not stop at a match, so the last match wins. Returns null when no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = context.getSystemService(ActivityManager.class);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * @description 根据路由地址打开本地的uni小程序
     *  <br/>格式:hooapp://小程序id/页面路径?key1=value1&key2=value2
     *  <br/>?后的参数作为extraData传入，/后的路径作为redirectPath
     * @param routePath = path即协议加+路由地址
     */
    public static void openLocalUniAppWithRoutePath(Context context, String routePath) {
        //优先校验路由的规范性
        if (!routePath.contains("hooapp://")) {
            // The scheme is only checked with contains, so it may appear anywhere. Both the id
            // extraction and the replaceFirst below strip its first occurrence.
            Toast.makeText(context, "不规范的协议头", Toast.LENGTH_SHORT).show();
            return;
        }

        String uniAppId = getUniAppIdByRoutePath(routePath);
        routePath = routePath.replaceFirst("hooapp://", "");
        if (routePath.contains("?")) {//有参数的跳转
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
            JSONObject extraData = new JSONObject();
            //分割执行
            String[] params = routePath.split("\\?", 2);
            if (params.length > 1) {//有参数
                String query = params[1];
                // Pairs without "=" are dropped, and values are stored as raw strings with no URL
                // decoding. When a key repeats, the later put overwrites the earlier value.
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    if (pair.contains("=")) {
                        // Limit 2 keeps further "=" in the value: "k=a=b" stores k → "a=b".
                        // Because a positive limit keeps trailing empty strings, "k=" stores k →
                        // "", and "=v" stores an empty key.
                        String[] keyValue = pair.split("=", 2);
                        if (keyValue.length > 1) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            try {
                                extraData.put(key, value);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            uniMPOpenConfiguration.extraData = extraData;

            // Without a limit, qs[0] is still everything before the first "?". If routePath is
            // just "?", trailing empty strings are removed and qs is empty, so neither branch
            // below opens anything.
            String[] qs = routePath.split("\\?");
            // Only a slash before the "?" marks a page path. In "abc?u=a/b" the slash sits inside
            // the query, so the default page opens with extraData {u: "a/b"}.
            if (routePath.contains("/") && routePath.indexOf("/") < routePath.indexOf("?")) {//指定页面
                if (qs.length > 0) {
                    // Skips the id and its following slash. For example, "abc/pages/home" with id
                    // "abc" yields "pages/home". This relies on uniAppId having been cut at that
                    // same first slash.
                    String path = qs[0].substring(uniAppId.length() + 1);
                    Log.d("androidUniAppInformation", "有参数跳转指定页面uniAppId = " + uniAppId + " path = " + path + " 参数 = " + extraData.toString());
                    uniMPOpenConfiguration.redirectPath = path;
                    openLocalUniApp(context, uniAppId, uniMPOpenConfiguration);
                }

            } else {//默认页面
                if (qs.length > 0) {
                    Log.d("androidUniAppInformation", "uniAppId = " + uniAppId);
                    Log.d("androidUniAppInformation", "有参数跳转主页面uniAppId = " + uniAppId + " 参数 = " + extraData.toString());
                    // Opens the default page with only extraData set; redirectPath stays unset.
                    openLocalUniApp(context, uniAppId, uniMPOpenConfiguration);
                }
            }

        } else {//无参数
            UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();

            if (routePath.contains("/")) {//指定页面
                // Same offset as the query branch: "abc/pages/home" yields "pages/home", and
                // "abc/" yields an empty path.
                String path = routePath.substring(uniAppId.length() + 1);
                Log.d("androidUniAppInformation", "无参数跳转指定页面uniAppId = " + uniAppId + " path = " + path);
                uniMPOpenConfiguration.redirectPath = path;
                openLocalUniApp(context, uniAppId, uniMPOpenConfiguration);
            } else {//默认页面
                Log.d("androidUniAppInformation", "无参数跳转主页面uniAppId = " + uniAppId);
                // A bare id such as "abc" opens with an empty configuration.
                openLocalUniApp(context, uniAppId, uniMPOpenConfiguration);
            }

        }
    }

    /**
     * @description 最简单的打开小程序，无任何参数
     * @param context =  上下文环境
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     */
    public static void openLocalUniApp(Context context, String uniAppId) {
        try {
            // The "__UNI__" prefix is added here, while the cache key comes from getAppid(). Any
            // exception, including one from calling getAppid() on a null handle, ends in the toast
            // with nothing cached.
            IUniMP iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__" + uniAppId);
            Log.d("androidUniAppInformation", "DCUniMPSDK打开小程序:" + iUniMP.getAppid());
            // put replaces any earlier handle for the same appid, so the cache keeps the most
            // recent open.
            mUniMPCaches.put(iUniMP.getAppid(), iUniMP);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "抱歉,小程序打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @description 打开带参数的小程序,只有参数信息；extraData为null时不做任何处理
     * @param context = 上下文环境
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param extraData = 携带的额外参数
     */
    public static void openLocalUniApp(Context context, String uniAppId, JSONObject extraData) {
        // A null extraData makes this a silent no-op: nothing opens and no toast appears.
        if (extraData != null) {
            try {
                if (extraData == null) {//说明没参数
                    openLocalUniApp(context, uniAppId);
                } else {//有参数的情况
                    // Wrapping extraData in a configuration sends it through the same
                    // open-and-cache path as the configuration overload.
                    UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                    configuration.extraData = extraData;
                    openLocalUniApp(context, uniAppId, configuration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description 按配置项打开小程序
     * @param context = 上下文环境
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param configuration= 打开的配置项
     */
    public static void openLocalUniApp(Context context, String uniAppId, UniMPOpenConfiguration configuration) {
        try {
            // Same open, cache and toast behaviour as the id-only overload. The caller's
            // configuration is handed to the SDK as is.
            IUniMP iUniMP = DCUniMPSDK.getInstance().openUniMP(context, "__UNI__" + uniAppId, configuration);
            Log.d("androidUniAppInformation", "DCUniMPSDK打开小程序:" + iUniMP.getAppid());
            mUniMPCaches.put(iUniMP.getAppid(), iUniMP);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "抱歉,小程序打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @description 打开带参数和启动页的小程序；extraData为null时不做任何处理
     * @param context = 上下文环境
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param extraData = 携带的额外参数
     * @param splashClass = 启动页，为null时使用默认启动页
     */
    public static void openUniApp(Context context, String uniAppId, JSONObject extraData, Class splashClass) {
        // A null extraData makes this a silent no-op, even when splashClass is given.
        if (extraData != null) {
            try {
                if (extraData == null) {
                    openLocalUniApp(context, uniAppId);
                    return;
                }
                // With no splash class, the extraData-only overload opens the mini-program without
                // setting splashClass.
                if (splashClass == null) {
                    openLocalUniApp(context, uniAppId, extraData);
                    return;
                }
                UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                configuration.extraData = extraData;
                configuration.splashClass = splashClass;
                openLocalUniApp(context, uniAppId, configuration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @description 打开小程序，并通过path指定启动页面
     */
    public static void openUniAppByRoutePath(Context context, String uniAppId, String path) {
        // Sets the configuration's path field, whereas the route parsing above sets redirectPath.
        UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
        uniMPOpenConfiguration.path = path;
        UniAppUtils.openLocalUniApp(context, uniAppId, uniMPOpenConfiguration);
    }

    /**
     * @description 获取指定uni小程序的版本信息，获取不到时返回null
     */
    public static JSONObject getAlreadyRunnedUniAppVersionInfo(String appID) {
        // The bare id is prefixed before the SDK is asked for version info.
        return DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__" + appID);
    }

    public static void registerUniAppDataCallBack(IOnUniMPEventCallBack iOnUniMPEventCallBack) {
        // Hands the listener straight to the SDK; this class keeps no reference to it.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(iOnUniMPEventCallBack);
    }

    /**
     * @description 本地存在对应的wgt包时直接打开，否则先下载再打开
     * @param context = 上下文环境
     * @param downloadUrl = 下载地址
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param configuration = 配置信息，可为null
     */
    public static void openUniApp(Context context, String downloadUrl, String uniAppId, UniMPOpenConfiguration configuration) {
        // Only the downloaded .wgt file in the external files directory is checked. A mini-program
        // that is runnable but lacks that file is downloaded again.
        if (isLocalUniAppExist(uniAppId, context)) {//本地是否存在--存在
            if (configuration == null) {
                UniAppUtils.openLocalUniApp(context, uniAppId);
            } else {
                UniAppUtils.openLocalUniApp(context, uniAppId, configuration);
            }
        } else {//不存在，下载后打开
            // A null configuration selects the download variant that opens with darkmode=auto in
            // extraData. Otherwise the caller's configuration is used after release.
            if (configuration == null) {
                downloadAndOpenUniapp(context, downloadUrl, uniAppId);
            } else {
                downloadAndOpenUniapp(context, downloadUrl, uniAppId, configuration);
            }
        }
    }

    /**
     * @description 根据传入的路由地址打开uni小程序，注意开头必须是hooapp://
     * @param context       = 上下文
     * @param downloadUrl   = 下载地址
     * @param routePath     = 标准协议的路由地址，可能含参数
     */
    public static void openUniApp(Context context, String downloadUrl, String routePath) {
        //优先校验路由的规范性
        if (!routePath.contains("hooapp://")) {
            Toast.makeText(context, "不规范的协议头", Toast.LENGTH_SHORT).show();
            return;
        }

        // The id parsed here decides the local check and the download file name. The full route is
        // parsed again when the mini-program is finally opened.
        String uniAppId = getUniAppIdByRoutePath(routePath);
        if (isLocalUniAppExist(uniAppId, context)) {//本地是否存在--存在
            openLocalUniAppWithRoutePath(context, routePath);
        } else {//不存在
            downloadAndOpenUniappByRoutePath(context, downloadUrl, uniAppId, routePath);
        }
    }

    /**
     * @description 通过路由地址获取uni小程序的appId
     * @param routePath = hooapp://路由
     * @return 返回路由中截取的小程序id值,不规范时返回空串
     */
    public static String getUniAppIdByRoutePath(String routePath) {
        // Returns "" when the scheme is missing. The route-opening methods reject such input
        // before calling this method.
        if (!routePath.contains("hooapp://")) {//不规范
            return "";
        }
        String uniAppId;
        routePath = routePath.replaceFirst("hooapp://", "");
        if (routePath.contains("?")) {//参数传递存在
            if (routePath.contains("/") && routePath.indexOf("/") < routePath.indexOf("?")) {//指定页面
                int index = routePath.indexOf("/");
                uniAppId = routePath.substring(0, index);
                Log.d("androidUniAppInformation", "uniAppId---A = " + uniAppId);
            } else {//默认页面
                String[] qs = routePath.split("\\?");
                if (qs.length > 0) {
                    uniAppId = qs[0];
                    Log.d("androidUniAppInformation", "uniAppId---B = " + uniAppId);
                } else {
                    uniAppId = "";
                }
            }
        } else {//无参数
            // Without a query, the id is everything before the first slash; any further slashes
            // belong to the page path.
            if (routePath.contains("/")) {//指定页面
                int index = routePath.indexOf("/");
                uniAppId = routePath.substring(0, index);
                Log.d("androidUniAppInformation", "uniAppId---C = " + uniAppId);
            } else {//默认页面
                uniAppId = routePath;
                Log.d("androidUniAppInformation", "uniAppId---D = " + uniAppId);
            }
        }

        return uniAppId;
    }

    /**
     * @description 下载目标地址的uniApp并释放到运行目录，然后打开
     * @param mContext =  上下文环境，需为Activity
     * @param urlString = 完整的服务器端下载地址
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     */
    public static void downloadAndOpenUniapp(Context mContext, String urlString, String uniAppId) {
        /**
         * 获取uni小程序的wgt文件名
         */
        String uniAppName = getWgtNameByUniAppId(uniAppId);
        /**
         * 获取文件所在的路径
         */
        String fileFolderPath = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath();
        //主线程跳转
        Handler handler = new Handler(mContext.getMainLooper());
        //加载弹框
        LoadingPopupView loadingPopupView = new XPopup.Builder(mContext).dismissOnBackPressed(true).dismissOnTouchOutside(false).asLoading("请稍候...");
        // The cast is a precondition: a non-Activity context throws ClassCastException here,
        // before the popup or download starts.
        Activity mActivity = (Activity) mContext;
        // Showing the popup through runOnUiThread lets this method be called from any thread.
        mActivity.runOnUiThread(() -> loadingPopupView.show());

        /**
         * 调用自定义下载器
         */
        DownloadUtil.get().download(mContext, urlString, fileFolderPath, uniAppName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
                // The release reads the package from the file the downloader reports, not from a
                // recomputed path.
                configuration.wgtPath = file.getPath();
                /**
                 * 下载完成，将wgt资源释放到运行目录
                 */
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The release targets the prefixed id, the same one openLocalUniApp opens
                        // right after a successful release.
                        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__" + uniAppId, configuration, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object pArgs) {
                                // The release callback reports success as code 1. Any other code
                                // shows the release-failure toast and opens nothing.
                                if (code == 1) {//成功
                                    try {
                                        UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
                                        // Adds darkmode=auto to the launch extras. openLocalUniApp
                                        // catches its own failures with a toast, so this catch
                                        // mainly covers the put.
                                        uniMPOpenConfiguration.extraData.put("darkmode", "auto");
                                        openLocalUniApp(mContext, uniAppId, uniMPOpenConfiguration);
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    }
                                } else {//失败
                                    Toast.makeText(mContext, "抱歉,资源释放失败", Toast.LENGTH_SHORT).show();
                                    mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                // Progress is forwarded to downLoading, which ignores it.
                downLoading(progress);
            }

            @Override
            public void onDownloadFailed() {
                // The failure toast is posted through the main handler, and the popup is
                // dismissed, so the user is not left on the loading dialog.
                downLoadFailed(handler, mContext);
                mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
            }
        });
    }

    /**
     * @description 下载目标地址的uniApp并释放到运行目录，然后按配置项打开
     * @param mContext =  上下文环境，需为Activity
     * @param urlString = 完整的服务器端下载地址
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param openConfiguration = 打开的配置项
     */
    public static void downloadAndOpenUniapp(Context mContext, String urlString, String uniAppId, UniMPOpenConfiguration openConfiguration) {
        /**
         * 获取uni小程序的wgt文件名
         */
        String uniAppName = getWgtNameByUniAppId(uniAppId);
        /**
         * 获取文件所在的路径
         */
        String fileFolderPath = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath();
        //主线程跳转
        Handler handler = new Handler(mContext.getMainLooper());
        //加载弹框
        LoadingPopupView loadingPopupView = new XPopup.Builder(mContext).dismissOnBackPressed(true).dismissOnTouchOutside(false).asLoading("请稍候...");
        // Same Activity precondition as the other download variants: a non-Activity context fails
        // on this cast.
        Activity mActivity = (Activity) mContext;
        mActivity.runOnUiThread(() -> loadingPopupView.show());

        /**
         * 调用自定义下载器
         */
        DownloadUtil.get().download(mContext, urlString, fileFolderPath, uniAppName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
                configuration.wgtPath = file.getPath();
                /**
                 * 下载完成，将wgt资源释放到运行目录
                 */
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__" + uniAppId, configuration, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object pArgs) {
                                if (code == 1) {//成功
                                    try {
                                        // The caller's configuration is passed unchanged, with no
                                        // darkmode extra added. openUniApp only takes this path
                                        // with a non-null configuration.
                                        openLocalUniApp(mContext, uniAppId, openConfiguration);
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    }
                                } else {//失败
                                    Toast.makeText(mContext, "抱歉,资源释放失败", Toast.LENGTH_SHORT).show();
                                    mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                downLoading(progress);
            }

            @Override
            public void onDownloadFailed() {
                // Failure handling matches the other variants: a posted toast and a dismissed
                // popup.
                downLoadFailed(handler, mContext);
                mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
            }
        });
    }

    /**
     * @description 下载目标地址的加密uniApp，用密码释放到运行目录，然后打开
     * @param mContext =  上下文环境，需为Activity
     * @param urlString = 完整的服务器端下载地址
     * @param uniAppId = uni小程序的唯一标识，不加前缀
     * @param password = wgt包的密码
     */
    public static void downloadAndOpenUniapp(Context mContext, String urlString, String uniAppId, String password) {
        /**
         * 获取uni小程序的wgt文件名
         */
        String uniAppName = getWgtNameByUniAppId(uniAppId);
        /**
         * 获取文件所在的路径
         */
        String fileFolderPath = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath();
        //主线程跳转
        Handler handler = new Handler(mContext.getMainLooper());
        //加载弹框
        LoadingPopupView loadingPopupView = new XPopup.Builder(mContext).dismissOnBackPressed(true).dismissOnTouchOutside(false).asLoading("请稍候...");
        // Same Activity precondition; the popup is shown before the download begins.
        Activity mActivity = (Activity) mContext;
        mActivity.runOnUiThread(() -> loadingPopupView.show());

        /**
         * 调用自定义下载器
         */
        DownloadUtil.get().download(mContext, urlString, fileFolderPath, uniAppName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
                configuration.wgtPath = file.getPath();
                // The password goes into the release configuration, so the SDK receives it
                // together with the package path. The file name is the same as for unprotected
                // packages, so isLocalUniAppExist cannot tell the two apart.
                configuration.password = password;
                /**
                 * 下载完成，将wgt资源释放到运行目录
                 */
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__" + uniAppId, configuration, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object pArgs) {
                                if (code == 1) {//成功
                                    try {
                                        UniMPOpenConfiguration uniMPOpenConfiguration = new UniMPOpenConfiguration();
                                        // After release, the mini-program opens with
                                        // darkmode=auto, the same as the first download variant.
                                        uniMPOpenConfiguration.extraData.put("darkmode", "auto");
                                        openLocalUniApp(mContext, uniAppId, uniMPOpenConfiguration);
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    }
                                } else {//失败
                                    Toast.makeText(mContext, "抱歉,资源释放失败", Toast.LENGTH_SHORT).show();
                                    mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                downLoading(progress);
            }

            @Override
            public void onDownloadFailed() {
                // Failure handling matches the other variants: a posted toast and a dismissed
                // popup.
                downLoadFailed(handler, mContext);
                mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
            }
        });
    }

    /**
     * @description 针对路由地址的uniApp下载，下载释放后跳转到指定路由的页面
     * @param mContext =  上下文，需为Activity
     * @param url      = 下载地址
     * @param uniAppId = appid标识
     * @param routePath = hooapp://开头的路由地址
     */
    public static void downloadAndOpenUniappByRoutePath(Context mContext, String url, String uniAppId, String routePath) {

        //优先校验路由的规范性
        if (!routePath.contains("hooapp://")) {
            // This repeats the scheme check so the method can be called directly, not just through
            // openUniApp.
            Toast.makeText(mContext, "不规范的协议头", Toast.LENGTH_SHORT).show();
            return;
        }

        /**
         * 获取uni小程序的wgt文件名
         */
        String uniAppName = getWgtNameByUniAppId(uniAppId);
        /**
         * 获取文件所在的路径
         */
        String fileFolderPath = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getPath();
        //主线程跳转
        Handler handler = new Handler(mContext.getMainLooper());
        //加载弹框
        LoadingPopupView loadingPopupView = new XPopup.Builder(mContext).dismissOnBackPressed(true).dismissOnTouchOutside(false).asLoading("请稍候...");
        // Same Activity precondition as the other download variants.
        Activity mActivity = (Activity) mContext;
        mActivity.runOnUiThread(() -> loadingPopupView.show());

        /**
         * 调用自定义下载器
         */
        DownloadUtil.get().download(mContext, url, fileFolderPath, uniAppName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
                configuration.wgtPath = file.getPath();
                /**
                 * 下载完成，将wgt资源释放到运行目录
                 */
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // uniAppId names the downloaded file and the release target, while
                        // routePath decides what opens. Both must refer to the same id; openUniApp
                        // passes the id parsed from the route.
                        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__" + uniAppId, configuration, new IUniMPReleaseCallBack() {
                            @Override
                            public void onCallBack(int code, Object pArgs) {
                                if (code == 1) {//成功
                                    try {
                                        // The route is parsed only after the release succeeds, so
                                        // its page path and query reach the freshly released
                                        // package.
                                        openLocalUniAppWithRoutePath(mContext, routePath);
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                    }
                                } else {//失败
                                    Toast.makeText(mContext, "抱歉,资源释放失败", Toast.LENGTH_SHORT).show();
                                    mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onDownloading(int progress) {
                downLoading(progress);
            }

            @Override
            public void onDownloadFailed() {
                downLoadFailed(handler, mContext);
                // The popup is dismissed after the failure toast is posted, as in the other
                // variants.
                mActivity.runOnUiThread(() -> loadingPopupView.dismiss());
            }
        });
    }

    /**
     * @description 下载进度回调，暂无处理
     */
    private static void downLoading(int progress) {

    }

    /**
     * @description 下载失败提示--视觉提示
     */
    private static void downLoadFailed(Handler handler, Context context) {
        // Posting through the main-looper handler lets the download listener trigger this toast
        // from any thread.
        handler.post(() -> Toast.makeText(context, "小程序下载失败,请检查网络状况", Toast.LENGTH_SHORT).show());
    }

    /**
     * @description 本地是否存在对应uniApp的wgt包
     * @param appId   = uni小程序的id，不加前缀
     * @param context = 上下文
     * @return true：存在
     * false：不存在
     */
    public static boolean isLocalUniAppExist(String appId, Context context) {
        /**
         * 获取uni小程序的wgt文件名
         */
        String uniAppName = getWgtNameByUniAppId(appId);
        /**
         * 获取文件所在的路径
         */
        String fileFolderPath = Objects.requireNonNull(context.getExternalFilesDir(null)).getPath();

        // Only the presence of the file counts; its size and contents are not checked.
        return new File(fileFolderPath, uniAppName).exists();
    }

    public static String getWgtNameByUniAppId(String uniAppId) {
        // Example: "abc" becomes "__UNI__abc.wgt". The download target and the existence check
        // both use this name.
        return "__UNI__" + uniAppId + ".wgt";
    }

}
