/*
 * init installs the single instance as the process-wide handler for uncaught exceptions. On a
 * crash it logs to Logcat, builds the SLS client from Util's endpoint, project and logstore if
 * none exists yet, and sends one record with the thread, device model, OS release and stack trace.
 * It then schedules a restart and ends the process.
 */
package com.zenbefen.android.jinhua.helper;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.zenbefen.android.jinhua.utils.Util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Records an uncaught exception to the SLS logstore named in Util, then restarts the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler instance = new CrashHandler();
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaughtException", ex);
        try {
            // The client is kept in Util, so one created earlier elsewhere is reused, and one
            // created here is reused later.
            if (Util.INSTANCE.getSLSLogClient() == null) {
                Util.INSTANCE.setSLSLogConfig(new LogProducerConfig(mContext, Util.INSTANCE.getEndpoint(),
                        Util.INSTANCE.getProject(), Util.INSTANCE.getLogstore()));
                Util.INSTANCE.setSLSLogClient(new LogProducerClient(Util.INSTANCE.getSLSLogConfig()));
            }
            StringWriter trace = new StringWriter();
            ex.printStackTrace(new PrintWriter(trace));
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent("thread", thread.getName());
            log.putContent("model", Build.MODEL);
            log.putContent("os_version", Build.VERSION.RELEASE);
            log.putContent("exception", trace.toString());
            Util.INSTANCE.getSLSLogClient().addLog(log);
        } catch (Exception e) {
            Log.e(TAG, "crash record failed", e);
        }
        // The restart is scheduled 2000 ms ahead, before the process is ended.
        Util.INSTANCE.restartAPP(mContext, 2000L);
        // Ending the process here means the handler that was the default before init is never
        // called.
        Process.killProcess(Process.myPid());
    }
}
