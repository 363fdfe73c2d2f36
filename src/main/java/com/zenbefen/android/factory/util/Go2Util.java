package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation by name. A link is "sign#Target?k=v" ({@link #join}); a detail target names the screen
 * com.zenbefen.android.factory.&lt;Target&gt;Activity, which is started with the bundle "extra" holding the
 * sign, the link's parameters and the given extras. A link with no target ("sign#") opens the module of
 * that sign: the container activity shows the fragment its settings name ("fragment"). Sharing and comments
 * are detail screens too: "Share", "CreateComment" (writing one) and "CommentList".
 */
public class Go2Util {
    private static final String PACKAGE = "com.zenbefen.android.factory.";

    public static String join(String sign, String target, Map<String, String> params) {
        Uri.Builder query = new Uri.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        String encoded = query.build().getEncodedQuery();
        return (sign == null ? "" : sign) + "#" + (target == null ? "" : target)
                + (TextUtils.isEmpty(encoded) ? "" : "?" + encoded);
    }

    /**
     * Opens outlink when there is one, else link; extras go to the screen with the link's parameters. A link
     * with no target ("sign#", or a bare "sign") opens the module in the container, with the fragment that
     * the module's settings name.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle extras) {
        String target = TextUtils.isEmpty(outlink) ? link : outlink;
        if (TextUtils.isEmpty(target)) {
            return;
        }
        target = target.contains("#") ? target : target + "#";
        int hash = target.indexOf('#');
        Uri uri = Uri.parse("link:///" + target.substring(hash + 1));
        String detail = uri.getPath().substring(1);
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        if (detail.length() > 0) {
            startDetailActivity(context, target.substring(0, hash), detail, params, extras);
        } else {
            String fragment = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(target.substring(0, hash)), "fragment", null);
            Intent intent = detailIntent(context, target.substring(0, hash), "base.ModuleContainer", params, extras);
            context.startActivity(intent.putExtra("fragment", fragment));
        }
    }

    /** Opens the share screen with what to share (content, title, content_url, pic_url …). */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> params) {
        startDetailActivity(context, sign, "Share", params, bundle);
    }

    /** Opens the comment composer (write) or the comment list of the content that bundle names. */
    public static void goToComment(Context context, String sign, boolean write, Bundle bundle) {
        startDetailActivity(context, sign, write ? "CreateComment" : "CommentList", null, bundle);
    }

    public static void startDetailActivity(Context context, String sign, String detailName, Map<String, String> params, Bundle bundle) {
        context.startActivity(detailIntent(context, sign, detailName, params, bundle));
    }

    /** Starts the detail screen for a result; context must be an Activity. */
    public static void startDetailActivityForResult(Context context, String sign, String detailName, Map<String, String> params, Bundle bundle, int requestCode) {
        ((Activity) context).startActivityForResult(detailIntent(context, sign, detailName, params, bundle), requestCode);
    }

    private static Intent detailIntent(Context context, String sign, String detailName, Map<String, String> params, Bundle bundle) {
        Bundle extra = bundle == null ? new Bundle() : new Bundle(bundle);
        extra.putString("sign", sign);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                extra.putString(param.getKey(), param.getValue());
            }
        }
        Intent intent = new Intent().setClassName(context, PACKAGE + detailName + "Activity").putExtra("extra", extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
