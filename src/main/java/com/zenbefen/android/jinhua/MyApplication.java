/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate stores a static reference to the app and installs crash handling and
 * activity lifecycle tracking. It then registers the uni-app modules in every process. Processes
 * whose name differs from the package name are treated as secondary: they mark JHFlutterChannel as
 * non-main and bind to a service in the main package. The AIDL binder they receive is handed to
 * that channel, and it is cleared when the connection drops.
 */
package com.zenbefen.android.jinhua;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.multidex.MultiDex;
import com.zenbefen.android.factory.base.BaseApplication;

import com.zenbefen.android.jinhua.helper.CrashHandler;
import com.zenbefen.android.jinhua.helper.HogeServeModel;
import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniApp;
import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniModule;
import com.zenbefen.android.jinhua.uniapp.utils.UniAppUtils;
import com.zenbefen.android.jinhua.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends BaseApplication {

    private static final String MAIN_PROCESS_NAME = "com.zenbefen.android.jinhua";

    /**
     * Static, so callers can reach the app without a Context. getApplication returns null until
     * onCreate has assigned it.
     */
    private static Application application;

    private static final String mAppSecret = "YOUR_APP_SECRET";
    private static final String mId = "YOUR_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        application = this;

        CrashHandler.getInstance().init(getApplicationContext());
        registerActivityLifecycleCallbacks(com.zenbefen.android.jinhua.helper.ActivityManager.getInstance());

        // Util is set up only in the main process. Other processes hand their mini program events
        // to the main process through the binder below.
        if (isMainProcess()) Util.INSTANCE.init();

        List<AndroidUniModule> modules = new ArrayList<>();
        modules.add(new HogeServeModel());
        // HogeServeModel is the only module registered. No process check guards this call, so
        // every process initializes the framework with the same module list.
        AndroidUniApp.getInstance().initUniAppFrameWork(this , false , modules);

        if (!isMainProcess()) {
            Log.d("----->","onCreate: ");
            connectToHooService();
        }
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so the secondary dex files are loaded before any startup code
        // touches their classes.
        MultiDex.install(this);
    }

    /**
     * @return 若是主进程, 返回true, 否则返回false
     */
    private boolean isMainProcess() {
        // Compares the running process's name with the package name. Any other name, or null from
        // getProcessName, counts as non-main.
        return MAIN_PROCESS_NAME.equals(UniAppUtils.getProcessName(this));
    }

    /**
     * 跨进程通信, 非主进程端连接HooService
     */
    private void connectToHooService() {
        Log.d("hoo_ipc", "非主进程，开始建立aidl通信");

        // Set before binding, so the channel already knows it is in a secondary process while no
        // binder has arrived yet.
        JHFlutterChannel.INSTANCE.setMainProcess(false);

        Intent intent = new Intent();
        // The package and the action together let the intent resolve to the service in the main
        // package. BIND_AUTO_CREATE starts that service if it is not already running.
        intent.setPackage(MAIN_PROCESS_NAME);
        intent.setAction("com.zenbefen.android.jinhua.service.HooService");
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("hoo_ipc", "非主进程" + Thread.currentThread() + "，aidl通信建立成功");
                // asInterface wraps the raw IBinder in the AIDL proxy that the channel uses for
                // calls into the main process.
                JHFlutterChannel.INSTANCE.setHooBinder(HooAidlInterface.Stub.asInterface(service));

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("hoo_ipc", "非主进程" + Thread.currentThread() + "，aidl通信断开");

                // Cleared so the channel stops holding a dead binder. The binding itself stays
                // registered, so onServiceConnected can run again when the service comes back.
                JHFlutterChannel.INSTANCE.setHooBinder(null);
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
