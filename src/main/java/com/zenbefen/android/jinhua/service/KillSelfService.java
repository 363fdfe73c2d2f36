/*
 * Service that waits for a delay taken from the start intent, 2000 ms by default. It then launches
 * the launch activity of the package named in the intent and stops itself.
 */
package com.zenbefen.android.jinhua.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class KillSelfService extends Service {

    private final Handler handler = new Handler();
    private String packageName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //默认延时2000ms
        long delayed = intent.getLongExtra("Delayed", 2000);
        packageName = intent.getStringExtra("PackageName");//要重新启动的包名
        // The task runs on the looper of the thread that created the service. It reads the
        // packageName field only when it fires, so a later start command changes the package for
        // tasks that are already pending.
        handler.postDelayed(() -> {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
            stopSelf();
        }, delayed);
        // Restarted after its process was killed, the service gets this intent again, not null.
        return START_REDELIVER_INTENT;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
