package com.zenbefen.android.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniApp;
import com.zenbefen.android.jinhua.uniapp.utils.UniAppUtils;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: starts MainActivity and plays the Dart side of its channel. It records the calls
 * native code makes on Dart, answers them with {@link #answer}, and opens the mini program that
 * "flutterInvokeOpenUniApp" names, as the Flutter app does.
 */
final class DartSide implements MethodChannel.MethodCallHandler {
    final MainActivity activity;
    final List<MethodCall> calls = new ArrayList<>();
    BiConsumer<MethodCall, MethodChannel.Result> answer = (call, result) -> result.success("ok");
    String wgtUrl = "http://127.0.0.1:9/none.wgt";
    /** Opens the mini program of "flutterInvokeOpenUniApp" in a later message, as Flutter's calls arrive. */
    boolean openLater;

    DartSide() {
        this(null);
    }

    /** Starts MainActivity with the intent (null: none); the Dart side listens only after its onCreate. */
    DartSide(Intent intent) {
        UniAppUtils.clear();
        AndroidUniApp.uniId = "";
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.getFlutterEngine().getDartExecutor().setDartHandler(MainActivity.CHANNEL, this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        calls.add(call);
        if (call.method.equals("flutterInvokeOpenUniApp")) {
            if (openLater) new Handler(Looper.getMainLooper()).post(() -> openUniApp(call.arguments(), null));
            else openUniApp(call.arguments(), null);
        } else {
            answer.accept(call, result);
        }
    }

    /** A call from Dart to MainActivity; the returned Answer holds its reply. */
    Answer call(String method, Object arguments) {
        Answer answer = new Answer();
        activity.getFlutterEngine().getDartExecutor().invokeFromDart(MainActivity.CHANNEL, new MethodCall(method, arguments), answer);
        return answer;
    }

    /** Opens a mini program as Flutter does; clears AndroidUniApp's one-second tap guard first. */
    Answer openUniApp(String route, String version) {
        try {
            Field last = AndroidUniApp.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Map<String, Object> args = new HashMap<>();
        args.put("routePath", route);
        args.put("downloadWgtUrl", wgtUrl);
        if (version != null) args.put("onLineVersion", version);
        return call("openUniApp", args);
    }

    /** The arguments of the calls native code made on Dart with this method, in order. */
    List<Object> argumentsOf(String method) {
        List<Object> found = new ArrayList<>();
        for (MethodCall call : calls) if (call.method.equals(method)) found.add(call.arguments);
        return found;
    }

    /** The mini program that JHFlutterChannel talks to. */
    static IUniMP uni() {
        return UniAppUtils.getIUniMP(AndroidUniApp.uniId);
    }

    /** Runs the main looper until done, waiting for background threads (at most 10 s). */
    static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Releases a .wgt package of the mini program to its run folder, as an earlier download did. */
    static void release(String id) throws IOException {
        File wgt = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "__UNI__" + id + ".wgt");
        Files.write(wgt.toPath(), wgt("1.0.0"));
        UniMPReleaseConfiguration release = new UniMPReleaseConfiguration();
        release.wgtPath = wgt.getPath();
        DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__" + id, release, (code, args) -> assertEquals(1, code));
    }

    /** A .wgt package: a zip holding a manifest.json with the version name. */
    static byte[] wgt(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"version\":{\"name\":\"" + version + "\",\"code\":\"1\"}}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html></html>".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static final class Answer implements MethodChannel.Result {
        int count;
        Object value;
        String error;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            count++;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            count++;
            error = errorCode;
        }

        @Override
        public void notImplemented() {
            count++;
            notImplemented = true;
        }
    }
}
