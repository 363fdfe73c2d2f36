/*
 * Process-wide helper object holding shared mutable state. init registers one telephony listener
 * that keeps signal current. releaseTelephonyListener unregisters it and clears the flag, so init
 * can register again; a second init without a release does nothing. The object also restarts the
 * app through KillSelfService and shows toasts on the application context, so MyApplication must
 * be ready before init or showToast is called.
 */
package com.zenbefen.android.jinhua.utils

import android.content.Context
import android.content.Intent
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.widget.Toast

import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.zenbefen.android.jinhua.MyApplication
import com.zenbefen.android.jinhua.helper.ActivityManager
import com.zenbefen.android.jinhua.service.KillSelfService

object Util {
    var mTelephonyManager: TelephonyManager? = null
    var signal: Int = 0
    private var isListenerRegistered: Boolean = false
    private var phoneStateListener: PhoneStateListener? = null

    var endpoint = "https://cn-hangzhou.log.aliyuncs.com" //SLS HTTP 上报入口

    var project = "jcy-app-tianmu" //SLS Project 名字

    var logstore = "jay-app-crash-data"//SLS logstore 名字

    var SLSLogConfig: LogProducerConfig? = null
    var SLSLogClient: LogProducerClient? = null

    fun init() {
        if (isListenerRegistered) return
        mTelephonyManager =
            MyApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 创建 PhoneStateListener 对象
        phoneStateListener = object : PhoneStateListener() {
            @Deprecated("Deprecated in Java")
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                super.onSignalStrengthsChanged(signalStrength)
                // GSM networks give gsmSignalStrength and other networks give cdmaDbm, so the unit
                // of the stored value depends on the network type.
                signal =
                    if (signalStrength.isGsm) signalStrength.gsmSignalStrength else signalStrength.cdmaDbm
            }
        }

        // LISTEN_SIGNAL_STRENGTHS requests callbacks only on signal-strength changes, so signal
        // stays 0 until the first one arrives.
        mTelephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        isListenerRegistered = true
    }

    fun releaseTelephonyListener() {
        phoneStateListener?.let {
            // LISTEN_NONE stops all callbacks for this listener.
            mTelephonyManager?.listen(it, PhoneStateListener.LISTEN_NONE)
        }
        phoneStateListener = null
        isListenerRegistered = false

    }

    /**
     * Passes the package name and the delay (2000 ms by default) to KillSelfService, then closes
     * every activity tracked by ActivityManager.
     */
    fun restartAPP(context: Context, delayed: Long = 2000L) {
        Intent(context, KillSelfService::class.java).let {
            it.putExtra("PackageName", context.packageName)
            it.putExtra("Delayed", delayed)
            context.startService(it)
        }
        ActivityManager.getInstance().finishAllActivity()
    }

    /**
     * The application context lets this work without a live activity. longDuration picks
     * LENGTH_LONG.
     */
    fun showToast(content: String = "", longDuration: Boolean = false) {
        val finalToastStr = if (TextUtils.isEmpty(content)) "" else content
        if (longDuration) {
            Toast.makeText(MyApplication.getApplication(), finalToastStr, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(MyApplication.getApplication(), finalToastStr, Toast.LENGTH_SHORT)
                .show()
        }

    }


}
