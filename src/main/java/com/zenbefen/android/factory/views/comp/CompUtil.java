/*
 * Makes the header components of a list page; both methods ignore module_data and return slider
 * style 1 and a new CompModuleBase.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.comp.CompSliderStyle1View;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Makes the header components of a list page.
 */
public class CompUtil {

    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return CompSliderStyle1View.getInstance(context);
    }

    public static CompModuleBase getCompModule(Context context, Map<String, String> module_data) {
        return new CompModuleBase(context);
    }
}
