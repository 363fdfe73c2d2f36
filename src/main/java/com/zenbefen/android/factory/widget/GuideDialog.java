package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

/**
 * A first-run guide: the picture named by the guide key, shown full screen once until tapped.
 * Without such a picture in the app there is no guide.
 */
public class GuideDialog {

    public static void checkNeedGuide(Map<String, String> module_data, Context context, String guideKey) {
        int picture = context.getResources().getIdentifier(guideKey, "drawable", context.getPackageName());
        SharedPreferences shown = context.getSharedPreferences("guide", Context.MODE_PRIVATE);
        if (picture == 0 || shown.getBoolean(guideKey, false)) {
            return;
        }
        shown.edit().putBoolean(guideKey, true).apply();
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(picture);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
