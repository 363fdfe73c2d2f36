package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Judges the content API's answers.
 */
public class ValidateHelper {
    /** Valid content: a JSON array, or a JSON object that is no error ({"ErrorCode": …, "ErrorText": …}). */
    public static boolean isHogeValidData(Context context, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        Object data;
        try {
            data = JSON.parse(json);
        } catch (RuntimeException e) {
            return false;
        }
        return data instanceof JSONArray || data instanceof JSONObject && !((JSONObject) data).containsKey("ErrorCode");
    }
}
