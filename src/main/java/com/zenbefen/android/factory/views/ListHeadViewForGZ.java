package com.zenbefen.android.factory.views;

import android.content.Context;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

/**
 * The heading of a list whose columns drop down from the action bar: the module's name and a date.
 */
public class ListHeadViewForGZ extends TextView {

    public ListHeadViewForGZ(Context context) {
        super(context);
        setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
    }

    public void setDate(Map<String, String> module_data, String date) {
        setText(ConfigureUtils.getMultiValue(module_data, "name", "") + " " + date);
    }
}
