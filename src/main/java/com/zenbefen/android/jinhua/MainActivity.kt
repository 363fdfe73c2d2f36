package com.zenbefen.android.jinhua

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

/**
 * The Flutter host. It owns the method channel that JHFlutterChannel talks through, and hands the
 * deep link that LaunchActivity passes on to Flutter as a mini program route.
 */
class MainActivity : FlutterActivity() {

    companion object {
        const val CHANNEL = "com.zenbefen.android.jinhua/channel"
        private const val KEY_SCHEME_DATA = "schemeData"

        /**
         * The route of the mini program opened last; reopened after a sign-in through Flutter.
         */
        var uniLink: String = ""
    }

    /**
     * The permission explanation shown at the top of the screen while Flutter asks for a permission.
     */
    lateinit var topPopWinView: PopupWindow

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        JHFlutterChannel.methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        JHFlutterChannel.mainActivity = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topPopWinView = PopupWindow(
            LayoutInflater.from(this).inflate(R.layout.popup_notification_msg, null),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        openSchemeData(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openSchemeData(intent)
    }

    private fun openSchemeData(intent: Intent) {
        val link = intent.getStringExtra(KEY_SCHEME_DATA) ?: intent.dataString
        if (!link.isNullOrEmpty()) {
            JHFlutterChannel.openUni(link)
        }
    }
}
