/*
 * Static helpers for the live screens: view sizing, time formatting, sign-in chaining into
 * XXApiUtil, a saved button position, a foreground check, creation of the upload store and a
 * camera/microphone permission check. The only shared state is the comma-joined string under
 * GO_AUTHOR_BTN in the "xx_live" preferences. saveGoAuthorBtnLocation writes that string and
 * getGoAuthorBtnLocation splits it back in the same order.
 */
package com.zenbefen.android.factory.xxutil;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.XXNoticesBean;
import com.zenbefen.android.factory.compqiniustorages.QiniuStorageManager;
import com.zenbefen.android.factory.interfaces.ResultCallback;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the XingXiu live screens.
 */
public class XXUtil {
    private static final String PREFS = "xx_live";
    private static final String GO_AUTHOR_BTN = "go_author_btn";

    public static void setViewLength(View view, int width, int height) {
        // The view must already have layout params, which it gets once it is added to a parent.
        // The same object is set back so the view requests a new layout. Values may be pixel sizes
        // or MATCH_PARENT/WRAP_CONTENT.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * "2024-05-01T20:30:00+08:00" gives "05月01日 20:30"; text that is no such time is shown as it is.
     */
    public static String fromISOTimeOne(String time) {
        if (Util.isEmpty(time)) {
            return "";
        }
        // Parsing with a ParsePosition returns null instead of throwing. It reads only up to the
        // seconds and ignores what follows, so a zone offset is not applied and the clock reading
        // is kept as written. Text with a space in place of 'T' gives null and is returned
        // unchanged.
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time, new ParsePosition(0));
        return date == null ? time : new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /**
     * Plays the notice's teaser video in the player the system offers.
     */
    public static void goToWatchPlay(Context context, String sign, String type, XXNoticesBean bean, Object extra, boolean isHost, Object callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(bean.getCover_video()), "video/*");
        // NEW_TASK is needed because the context may be an application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Signs the member in to the live service, first to the app if needed; the callback hears
     * how it went.
     */
    public static void loginAction(final Context context, final ResultCallback<String> callback) {
        // With an app token present, sign-in goes straight to loginM2o. Otherwise the app's login
        // screen runs first, and loginM2o is called only on its success, when the new token is in
        // place.
        if (!Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            XXApiUtil.getInstance(context).loginM2o(callback);
            return;
        }
        LoginUtil.getInstance(context).goLogin(null, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context ctx) {
                XXApiUtil.getInstance(context).loginM2o(callback);
            }
        });
    }

    /**
     * The saved left, top, right, bottom of the go-to-host button, or an empty list.
     */
    public static ArrayList<Integer> getGoAuthorBtnLocation(Context context) {
        // "10,20,110,60" gives [10, 20, 110, 60]. With nothing saved the list is empty, so callers
        // should check for four values before using it.
        ArrayList<Integer> location = new ArrayList<>();
        String saved = prefs(context).getString(GO_AUTHOR_BTN, "");
        if (!Util.isEmpty(saved)) {
            for (String value : saved.split(",")) {
                location.add(Integer.parseInt(value));
            }
        }
        return location;
    }

    public static void saveGoAuthorBtnLocation(Context context, int left, int top, int right, int bottom) {
        // The order left, top, right, bottom matches what getGoAuthorBtnLocation reads back.
        prefs(context).edit().putString(GO_AUTHOR_BTN, left + "," + top + "," + right + "," + bottom).apply();
    }

    /** Whether one of the app's processes is what the user sees now. */
    public static boolean isAppOnForeground(Context context) {
        // getRunningAppProcesses may return null, and that case counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only a process named exactly like the package counts, so a process named with a
                // ":suffix" never does.
                if (process.processName.equals(context.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cloud store that covers are uploaded to ("upload_url" in the settings). */
    public static QiniuStorageManager getQiniuStorageManager(Context context) {
        // The settings are loaded before "upload_url" is read. An empty string is used when the
        // key is absent.
        ConfigureUtils.init(context);
        return new QiniuStorageManager(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "upload_url", ""));
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formattedTime(int seconds) {
        // Hours are not capped at 24, so 360000 gives "100:00:00", while 59 gives "00:00:59".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Whether the camera and the microphone may be used. */
    public static boolean checkPermission(Activity activity) {
        // A null activity gives false. The camera and the microphone must both be granted.
        return activity != null && activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
