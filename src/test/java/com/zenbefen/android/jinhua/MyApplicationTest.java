/*
 * Checks what MyApplication sets up when it starts in the main process: the default
 * uncaught-exception handler is a CrashHandler, a restart leaves exactly one signal-strength
 * listener on the telephony manager, and the HogeServeModel weex module can be called by name.
 */
package com.zenbefen.android.jinhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.zenbefen.android.jinhua.helper.CrashHandler;
import com.zenbefen.android.jinhua.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void mainProcessStartInstallsCrashHandlerListensOnceAndRegistersHogeServeModel() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // Util is a process-wide object: start again from a released listener, as a new process would.
        Util.INSTANCE.releaseTelephonyListener();
        // After the release, onCreate and then init must together register one listener; a count
        // of 2 would mean the two calls each added one.
        app.onCreate();
        Util.INSTANCE.init();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadow = shadowOf(telephony);
        // getListenersForFlags is not public on ShadowTelephonyManager, so it is reached through
        // reflection.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        int count = 0;
        for (Object ignored : (Iterable<?>) listeners.invoke(shadow, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)) count++;
        assertEquals(1, count);

        JSONObject log = new JSONObject();
        log.put("msg", "hello");
        // There is no assertion here; the test only requires that calling androidLog through
        // WXSDKEngine does not throw.
        WXSDKEngine.callModuleMethod("HogeServeModel", "androidLog", log, null);
    }
}
