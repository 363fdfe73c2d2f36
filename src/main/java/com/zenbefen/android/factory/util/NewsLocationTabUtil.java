package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.Map;

/**
 * The local-city column that a column list ends with: the one the module settings name under
 * "attrs/localColumn" (id and name), or none.
 */
public class NewsLocationTabUtil {
    public interface IDoNextListener {
        void doNext(TagBean localTag);
    }

    public static void loadLocateTab(Context context, Map<String, String> module_data, Map<String, String> api_data, IDoNextListener listener) {
        TagBean localTag = null;
        String name = ConfigureUtils.getMultiValue(module_data, "attrs/localColumn/name", "");
        if (!TextUtils.isEmpty(name)) {
            localTag = new TagBean();
            localTag.setId(ConfigureUtils.getMultiValue(module_data, "attrs/localColumn/id", ""));
            localTag.setName(name);
        }
        listener.doNext(localTag);
    }
}
