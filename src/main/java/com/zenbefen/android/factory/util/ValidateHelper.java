package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

/**
 * Judges the content API's answers.
 */
public class ValidateHelper {
    /** Whether json is valid content ({@link #isHogeValidData}); when not, the user is told. */
    public static boolean isValidData(Context context, String json) {
        return isValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showError) {
        boolean valid = isHogeValidData(context, json);
        if (!valid && showError) {
            showFailureError(context, json);
        }
        return valid;
    }

    /** Tells the user that the data could not be had. */
    public static void showFailureError(Context context, String error) {
        CustomToast.showToast(context, context.getString(R.string.data_failure), Toast.LENGTH_SHORT);
    }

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
