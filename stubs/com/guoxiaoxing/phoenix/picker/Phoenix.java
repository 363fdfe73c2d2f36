package com.guoxiaoxing.phoenix.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.guoxiaoxing.phoenix.core.PhoenixOption;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Phoenix picker (it hands on to the system picker): with() gives the options
 * that start the system picker, result() reads the file the system picker answered with.
 */
public class Phoenix {
    public static final String EXTRA_FILE_TYPE = "phoenix_file_type";
    private static final PhoenixOption CONFIG = new PhoenixOption();
    /** Set when a picker starts; picked content is copied into its cache. */
    public static Context context;

    public static PhoenixOption config() {
        return CONFIG;
    }

    public static PhoenixOption with() {
        return new PhoenixOption();
    }

    public static String mimeOf(int fileType) {
        return fileType == 2 ? "video/*" : fileType == 3 ? "audio/*" : "image/*";
    }

    /** The picked file as a path: a file Uri's own path, else a copy of the content in the cache. */
    public static List<MediaEntity> result(Intent data) {
        List<MediaEntity> list = new ArrayList<>();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return list;
        }
        String type = data.getType();
        int fileType = type == null || type.startsWith("image") ? 1 : type.startsWith("video") ? 2 : 3;
        if ("file".equals(uri.getScheme())) {
            list.add(new MediaEntity(fileType, uri.getPath()));
            return list;
        }
        File copy = new File(context.getCacheDir(), "phoenix_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            list.add(new MediaEntity(fileType, copy.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
