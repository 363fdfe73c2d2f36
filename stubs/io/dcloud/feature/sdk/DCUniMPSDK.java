package io.dcloud.feature.sdk;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the uni-MP SDK's DCUniMPSDK (the mini-program runtime is a host; it runs no mini
 * program code). releaseWgtToRunPath unpacks a .wgt (a zip) into the run folder
 * filesDir/apps/appid/www; getAppVersionInfo reads "version" from that folder's manifest.json;
 * openUniMP opens a released package only and hands back a running IUniMP whose events reach
 * the callback set with setOnUniMPEventCallBack. Everything runs on the calling thread.
 */
public class DCUniMPSDK {
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private DCSDKInitConfig config;
    private IOnUniMPEventCallBack eventCallBack;
    private final Map<String, IUniMP> running = new HashMap<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, DCSDKInitConfig config, IDCUniMPPreInitCallback callback) {
        this.context = context.getApplicationContext();
        this.config = config;
        if (callback != null) {
            callback.onInitFinished(true);
        }
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    public IUniMP openUniMP(Context context, String appid) throws Exception {
        return openUniMP(context, appid, new UniMPOpenConfiguration());
    }

    /** Opens a released mini program; one runs per appid, so this closes an earlier one. */
    public IUniMP openUniMP(Context context, String appid, UniMPOpenConfiguration configuration) throws Exception {
        if (!new File(runPath(context, appid), "manifest.json").exists()) {
            throw new Exception("Mini program " + appid + " is not released to its run path");
        }
        IUniMP previous = running.get(appid);
        if (previous != null) {
            previous.closeUniMP();
        }
        IUniMP uniMP = new RunningUniMP(appid, configuration);
        running.put(appid, uniMP);
        return uniMP;
    }

    /** The "version" object ({"name", "code"}) of a released package's manifest, or null. */
    public JSONObject getAppVersionInfo(String appid) {
        if (context == null) {
            return null;
        }
        File manifest = new File(runPath(context, appid), "manifest.json");
        try {
            String text = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
            return new JSONObject(text).optJSONObject("version");
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** Unpacks the .wgt at wgtPath into the run folder, replacing an earlier release. */
    public void releaseWgtToRunPath(String appid, UniMPReleaseConfiguration configuration, IUniMPReleaseCallBack callBack) {
        if (context == null) {
            callBack.onCallBack(-1, "DCUniMPSDK is not initialized");
            return;
        }
        File runDir = runPath(context, appid);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(configuration.wgtPath))) {
            deleteTree(runDir);
            runDir.mkdirs();
            byte[] buffer = new byte[8192];
            int entries = 0;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                entries++;
                File target = new File(runDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = zip.read(buffer); n > 0; n = zip.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (entries == 0) {
                throw new IOException("Not a wgt package: " + configuration.wgtPath);
            }
        } catch (IOException e) {
            deleteTree(runDir);
            callBack.onCallBack(-1, e.getMessage());
            return;
        }
        callBack.onCallBack(1, null);
    }

    private static File runPath(Context context, String appid) {
        return new File(context.getFilesDir(), "apps/" + appid + "/www");
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private class RunningUniMP implements IUniMP {
        private final String appid;
        private final UniMPOpenConfiguration configuration;
        private final List<Event> receivedEvents = new ArrayList<>();
        private boolean open = true;

        RunningUniMP(String appid, UniMPOpenConfiguration configuration) {
            this.appid = appid;
            this.configuration = configuration;
        }

        @Override
        public String getAppid() {
            return appid;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            if (!open) {
                return false;
            }
            receivedEvents.add(new Event(event, data));
            return true;
        }

        @Override
        public boolean closeUniMP() {
            if (!open) {
                return false;
            }
            open = false;
            running.remove(appid, this);
            return true;
        }

        @Override
        public boolean isRunning() {
            return open;
        }

        @Override
        public UniMPOpenConfiguration getOpenConfiguration() {
            return configuration;
        }

        @Override
        public List<Event> getReceivedEvents() {
            return Collections.unmodifiableList(receivedEvents);
        }

        @Override
        public boolean sendEventToHost(String event, Object data, JSCallback callback) {
            if (!open || eventCallBack == null) {
                return false;
            }
            eventCallBack.onUniMPEventReceive(appid, event, data, callback);
            return true;
        }
    }
}
