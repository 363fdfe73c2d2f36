/*
 * Does two separate jobs. A background HandlerThread receives a message carrying five strings and
 * passes them as a Bundle to the GtPushInterface in b to load the SDK. It reports the outcome to
 * the listener and then stops the thread. Separately, a static lookup scans the app's declared
 * services for the first one whose class extends a given base class within a few levels.
 */
package com.getui.gtc.g.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.igexin.push.GtPushInterface;

public final class a_2 {

    private static PackageInfo c;
    public GtPushInterface b;

    Handler a;

    public a_2(final b_2 listener) {
        final HandlerThread thread = new HandlerThread("Plugin Handler Thread");
        thread.start();
        a = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // Negative codes report failure to the listener without touching b.
                    if (msg.what < 0) {
                        if (listener != null) {
                            listener.a(false);
                        }
                        return;
                    }
                    Bundle data = msg.getData();
                    // b must be set before a message arrives; if it is null, the resulting
                    // exception is caught below and reported as false.
                    boolean ret = a_2.this.b.loadSdk(data);

                    if (listener != null) {
                        listener.a(ret);
                    }

                } catch (Exception e) {
                    com.getui.gtc.i.c.a_2.a(e);
                    if (listener != null) {
                        listener.a(false);
                    }
                }
                // The looper stops after the first non-negative message and the handler field is
                // cleared, so any later call to a(...) posts nothing.
                thread.quit();
                a_2.this.a = null;
            }
        };
    }

    /**
     * 找搜自定义注册的Service
     *
     * @param context 应用程序上下文
     * @param baseClz Service 的基类
     * @return ServiceInfo 与实现类，未找到时均为 null
     */
    public static Pair<ServiceInfo, Class> a(
            Context context, Class baseClz) {

        try {
            // The package's service list is queried once and cached in a static field shared by
            // all calls.
            if (c == null) {
                PackageManager pm = context.getPackageManager();
                c = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] services = c.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo service : services) {
                    // A service whose class fails to load is ignored, and the scan moves on to the
                    // next one.
                    try {
                        Class clz = Class.forName(service.name);
                        // A service declared as the base class itself is skipped; only subclasses
                        // qualify.
                        if (clz != baseClz) {
                            // With deep starting at 5, the loop tests the class and at most four
                            // superclasses. For example, with C extends B2 extends B1 extends
                            // baseClz, the match comes on the fourth check.
                            int deep = 5;

                            Class sub = clz;
                            while (sub != null && baseClz != null && deep > 0) {
                                if (sub == baseClz) {
                                    return Pair.create(service, clz);
                                }

                                if (sub.getSuperclass() == null) {
                                    break;
                                }
                                sub = sub.getSuperclass();
                                deep--;
                            }
                        }
                    } catch (Throwable e) {
                        // No report
                    }
                }
            }
        } catch (Throwable t) {
            com.getui.gtc.i.c.a_2.a_3.a().a.e(" findGtImplClassInManifest error", t);
        }
        return Pair.create(null, null);
    }


    /**
     * The keys dp, od, cn, ad and gd are what loadSdk receives, and what=0 routes the message to
     * the loading path rather than the failure path.
     */
    public final void a(String dp, String od, String cn, String ad, String gd) {
        Bundle b = new Bundle();
        b.putString("dp", dp);
        b.putString("od", od);
        b.putString("cn", cn);
        b.putString("ad", ad);
        b.putString("gd", gd);

        Message msg = Message.obtain();
        msg.setData(b);
        msg.what = 0;
        Handler handler = a;
        if (handler != null) {
            msg.setTarget(handler);
            msg.sendToTarget();
        }
    }
}
