package com.zenbefen.android.jinhua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zenbefen.android.factory.base.ModuleContainerActivity;
import com.zenbefen.android.factory.ModSpotStyle2FragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentapi.ContentApiServer;

/**
 * The README's start command: Robolectric plays Android, creates the Application from the manifest
 * and starts the named activity with the given extras and data, runs the main looper until the
 * screen has loaded, prints the visible texts in order and saves a PNG of the window under target/.
 * <pre>mvn -q test -Dtest=HostExample -Dactivity=com.zenbefen.android.jinhua.LaunchActivity [-Dextras=k=v,k2=v2] [-Ddata=uri]</pre>
 * A factory module fragment is shown by the container activity: -Dfragment=ModSpotStyle2Fragment -Dsign=tuwenol
 * (the extras become its arguments). -Ddata-file=file.json starts the content server stand-in with that data
 * on a free 127.0.0.1 port and points the settings' "api_base" at it. A factory detail activity given -Dsign
 * gets the sign and the extras in its bundle "extra", as Go2Util starts it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    @Test
    public void start() throws Exception {
        // frames advance with the clock, so screens with endless animations still settle
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        String dataFile = System.getProperty("data-file", "");
        ContentApiServer server = null;
        if (!dataFile.isEmpty()) {
            server = ModSpotStyle2FragmentTest.serve(RuntimeEnvironment.getApplication(), new File(dataFile));
        }
        Intent intent = new Intent();
        Bundle arguments = new Bundle();
        String fragment = System.getProperty("fragment", "");
        String extras = System.getProperty("extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            if (eq > 0) arguments.putString(pair.substring(0, eq), pair.substring(eq + 1));
        }
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) intent.setData(Uri.parse(data));
        String name = System.getProperty("activity", LaunchActivity.class.getName());
        if (!fragment.isEmpty()) {
            name = ModuleContainerActivity.class.getName();
            arguments.putString("sign", System.getProperty("sign"));
            intent.putExtra("fragment", fragment).putExtra("extra", arguments);
        } else if (System.getProperty("sign") != null) {
            // a factory detail screen, as Go2Util starts it: the extras and the sign in the bundle "extra"
            arguments.putString("sign", System.getProperty("sign"));
            intent.putExtra("extra", arguments);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(name);
        Activity shown = Robolectric.buildActivity(activity, intent).setup().get();
        // answers from the content server come on its own threads: give them real time
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String root : windows.getViewRootNames()) {
            roots.add(windows.getRootView(root));
        }
        if (roots.isEmpty()) roots.add(shown.getWindow().getDecorView());
        System.out.println("== " + name + (shown.isFinishing() ? " (finished)" : ""));
        for (View root : roots) printTexts(root);

        View first = roots.get(0);
        int width = Math.max(first.getWidth(), 1), height = Math.max(first.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) root.draw(canvas);
        File png = new File("target", "host-" + (fragment.isEmpty() ? activity.getSimpleName() : fragment) + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getPath());
        if (server != null) server.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
