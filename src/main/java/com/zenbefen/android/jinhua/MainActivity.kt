/*
 * Hosts the Flutter UI and answers its native requests over one MethodChannel.
 * configureFlutterEngine creates the channel, stores it and this activity in JHFlutterChannel, and
 * routes every call to onMethodCall. onMethodCall dispatches by method name to mini program
 * launching, permission requests, share-platform sign-in, speech synthesis and app restart.
 * topPopWinView is assigned only in onCreate, so showTopPopPermission depends on onCreate having
 * run. Both onCreate and onNewIntent hand an incoming link to JHFlutterChannel.openUni.
 */
package com.zenbefen.android.jinhua

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.hjq.permissions.XXPermissions
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zenbefen.android.jinhua.helper.TTSManager
import com.zenbefen.android.jinhua.helper.TTSSynthesizerListener
import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniApp
import com.zenbefen.android.jinhua.utils.Util
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The Flutter host. It owns the method channel that JHFlutterChannel talks through, and hands the
 * deep link that LaunchActivity passes on to Flutter as a mini program route.
 */
class MainActivity : FlutterActivity() {

    companion object {
        /**
         * The Dart side must open its MethodChannel under this exact name, or its calls go
         * unanswered.
         */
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
        // Kept in JHFlutterChannel statics so other code can reach Flutter without this activity;
        // a new engine replaces them.
        JHFlutterChannel.methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CHANNEL)
        JHFlutterChannel.mainActivity = this
        JHFlutterChannel.methodChannel?.setMethodCallHandler { call, result -> onMethodCall(call, result) }
    }

    /**
     * The calls Flutter makes on CHANNEL; README's "Flutter channel" lists their arguments and answers.
     */
    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // An unknown method name gets notImplemented, which the Dart side receives as a
        // MissingPluginException.
        when (call.method) {
            "openUniApp" -> {
                // A missing routePath or downloadWgtUrl becomes an empty string rather than
                // failing.
                val routePath = call.argument<String>("routePath") ?: ""
                val url = call.argument<String>("downloadWgtUrl") ?: ""
                // When onLineVersion is absent, the overload without a version is used.
                val version = call.argument<String>("onLineVersion")
                uniLink = routePath
                if (version == null) AndroidUniApp.getInstance().openUniApp(this, url, routePath)
                else AndroidUniApp.getInstance().openUniApp(this, version, url, routePath)
                // Flutter is answered at once, before the mini program has finished opening.
                result.success(null)
            }
            "requestPermissions" -> XXPermissions.with(this).permission(call.argument<List<String>>("permissions")!!)
                .request(PermissionResultCallback(result))
            "requestTopPopPermission" -> showTopPopPermission(call, result)
            "shareAuth" -> UMShareAPI.get(this)
                .getPlatformInfo(this, SHARE_MEDIA.valueOf(call.arguments()), ShareAuthListener(result, this))
            "shareAuthQuiet" -> UMShareAPI.get(this)
                .getPlatformInfo(this, SHARE_MEDIA.valueOf(call.arguments()), ShareAuthQuietListener(result, this))
            "TTSInit" -> { TTSManager.init(); result.success(null) }
            "TTSSpeak" -> result.success(TTSManager.mTts?.startSpeaking(call.arguments(), TTSSynthesizerListener.getInstance()))
            "TTSPause" -> { TTSManager.mTts?.pauseSpeaking(); result.success(null) }
            "TTSResume" -> { TTSManager.mTts?.resumeSpeaking(); result.success(null) }
            "TTSStop" -> { TTSManager.mTts?.stopSpeaking(); result.success(null) }
            "restartAPP" -> {
                // The reply goes out before the restart is scheduled, so Flutter gets its answer
                // while the process is still running.
                result.success(null)
                // "delayed" is taken as any Number, since a Dart int can arrive as Integer or
                // Long. Without it the delay is 2000 ms.
                Util.restartAPP(this, call.argument<Number>("delayed")?.toLong() ?: 2000L)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Shows the explanation at the top; its button asks for the permissions, and
     * TopPopPermissionCallback answers and dismisses it.
     */
    private fun showTopPopPermission(call: MethodCall, result: MethodChannel.Result) {
        val view = topPopWinView.contentView
        // The title and content come from the call's arguments; a missing one leaves the text
        // empty.
        view.findViewById<TextView>(R.id.tv_title)!!.text = call.argument<String>("title")
        view.findViewById<TextView>(R.id.tv_content)!!.text = call.argument<String>("content")
        // The button's listener is replaced on each call, so a tap uses the permissions and the
        // result of the latest call.
        view.findViewById<View>(R.id.tv_setting_permission)!!.setOnClickListener {
            XXPermissions.with(this).permission(call.argument<List<String>>("permissions")!!)
                .request(TopPopPermissionCallback(this, result))
        }
        // Anchored to the top of the decor view, spanning the full width set in onCreate.
        topPopWinView.showAtLocation(window.decorView, Gravity.TOP, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; the popup's constructor supplies the width and height instead.
        topPopWinView = PopupWindow(
            LayoutInflater.from(this).inflate(R.layout.popup_notification_msg, null),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        openSchemeData(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the newest link, not the launching one.
        setIntent(intent)
        openSchemeData(intent)
    }

    private fun openSchemeData(intent: Intent) {
        // The "schemeData" extra takes precedence over the intent's data URI. When both are
        // absent, nothing is opened.
        val link = intent.getStringExtra(KEY_SCHEME_DATA) ?: intent.dataString
        if (!link.isNullOrEmpty()) {
            JHFlutterChannel.openUni(link)
        }
    }
}
