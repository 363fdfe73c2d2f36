package com.zenbefen.android.factory.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The signed-in member's coins for gifts, fetched from the content server (app-wide API key
 * member_credit, the member by id): "currency" names the currency in use, and each currency holds its
 * balance. Gifts sent lower the balance kept here.
 */
public class SpotApiUtils {
    private static JSONObject credit = new JSONObject();

    public static void initCurrenyType(Context context) {
        initCurrenyType(context, null);
    }

    /** Then runs done, if any, on the main thread once the balance is answered. */
    public static void initCurrenyType(Context context, final Runnable done) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "member_credit");
        if (url == null || Util.isEmpty(Variable.SETTING_USER_ID)) {
            return;
        }
        DataRequestUtil.getInstance(context).request(url + "&id=" + Variable.SETTING_USER_ID, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(null, response) && response.trim().startsWith("[")) {
                    JSONArray members = JSON.parseArray(response);
                    if (members.size() > 0) {
                        credit = members.getJSONObject(0);
                    }
                }
                if (done != null) {
                    done.run();
                }
            }
        }, null);
    }

    public static String getCurrenyType(Context context) {
        return credit.getString("currency");
    }

    /** The balance in that currency, "" when unknown. */
    public static String getCurrenyByType(String type) {
        String balance = type == null ? null : credit.getString(type);
        return balance == null ? "" : balance;
    }

    public static void updateCostByType(String type, int cost) {
        if (type != null) {
            credit.put(type, String.valueOf(credit.getIntValue(type) - cost));
        }
    }
}
