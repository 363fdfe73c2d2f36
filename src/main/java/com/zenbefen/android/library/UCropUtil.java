package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Crops pictures with uCrop; the crop comes back to the activity as UCrop.REQUEST_CROP.
 */
public class UCropUtil {

    /**
     * The folder, ending in a separator, that taken and cropped pictures are written to.
     */
    public static String getPath(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "crop");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public static void startUCrop(Activity activity, int themeColor, Uri source, int[] aspectRatio, int[] maxResultSize) {
        Uri destination = Uri.fromFile(new File(getPath(activity) + "crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(themeColor);
        options.setStatusBarColor(themeColor);
        UCrop.of(source, destination)
                .withAspectRatio(aspectRatio[0], aspectRatio[1])
                .withMaxResultSize(maxResultSize[0], maxResultSize[1])
                .withOptions(options)
                .start(activity);
    }

    public static Uri getUCropResult(Intent data) {
        return UCrop.getOutput(data);
    }
}
