/*
 * Timer task that sends two events to the uni side on its first run, then cancels itself so it
 * runs only once.
 */
package com.zenbefen.android.jinhua

import java.util.TimerTask

/**
 * 检测uniApp版本
 */
class UniAppVersionCheckTask : TimerTask() {
    override fun run() {
        JHFlutterChannel.sendEventToUni("getSafeTopSize", "")
        JHFlutterChannel.sendEventToUni("requestToQRScannerPage", "\"data\":\"1\"")
        cancel()
    }

}
