/*
 * Bound service whose AIDL binder forwards each sendDataToFlutter call to JHFlutterChannel on the
 * main thread.
 */
package com.zenbefen.android.jinhua.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log

import com.zenbefen.android.jinhua.HooAidlInterface
import com.zenbefen.android.jinhua.JHFlutterChannel

class HooService : Service() {
    val binder: HooAidlInterface.Stub = object : HooAidlInterface.Stub() {
        override fun sendDataToFlutter(event: String?, args: String?) {
            // Binder calls arrive on a binder-pool thread, and Flutter channels must be used from
            // the main thread, so the call is posted there.
            Handler(Looper.getMainLooper()).post {
                JHFlutterChannel.sendDataToFlutter(event, args)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        Log.d("appdev", "HooService启动:$this")
        return binder
    }
}
