/*
 * Routes named requests from a uni mini program to Flutter methods and relays Flutter's replies
 * back to the mini program as uni events. sendDataToFlutter is the entry point: in the main
 * process it dispatches by event name to a private handler that calls invokeMethod on
 * methodChannel, and in any other process it passes the call to hooBinder. Each handler's result
 * callback wraps the reply in JSON and hands it to sendEventToUni, which finds the running mini
 * program by AndroidUniApp.uniId. The login and scanner flows close the mini program and bring
 * MainActivity forward, then ask Flutter to reopen it through openUni and delay their event until
 * it is back. The fields are shared mutable state; while methodChannel is null every handler does
 * nothing and no event is sent back.
 */
package com.zenbefen.android.jinhua

import android.app.Application
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.zenbefen.android.jinhua.uniapp.uniapp.AndroidUniApp
import com.zenbefen.android.jinhua.uniapp.utils.UniAppUtils
import io.flutter.plugin.common.MethodChannel
import java.util.Timer
import java.util.TimerTask

/**
 * Bridge between the uni mini program and Flutter. Each handler calls a Flutter method over
 * methodChannel and sends the reply back to uni as JSON of the form {"data": result}; on error
 * the handlers send {"data": "error"} under the same event name (the scanner sends "cancel").
 */
object JHFlutterChannel {

    /**
     * Every handler reaches Flutter through this with a safe call, so while it is null a request
     * is dropped and uni gets neither a reply nor an error.
     */
    var methodChannel: MethodChannel? = null
    /**
     * Used only when isMainProcess is false; if it is null there too, the request is dropped
     * without a trace.
     */
    var hooBinder: HooAidlInterface? = null
    var mainActivity: MainActivity? = null
    /**
     * Defaults to true, so until it is changed every request is dispatched locally through
     * methodChannel.
     */
    var isMainProcess = true
    /**
     * Log tag shared by every message in this object; it has no other use.
     */
    var TAG = "HogeServeModel"

    fun sendDataToFlutter(event: String?, args: String?) {

        // Application.getProcessName exists only from API 28 (P), so older devices log an empty
        // process name; the value is used for the log line alone.
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            ""
        }
        Log.d(
            TAG,
            "当前调用线程是否为主进程:${isMainProcess},event:${event} processName:${processName}, methodChannel:${methodChannel}"
        )
        // The when below is the whole body of this if, so its branches run only in the main
        // process, and the else belongs to the if.
        if (isMainProcess)
            // An event name not listed here, and "exitUni" whose branch is empty, produces no
            // action and no reply to uni.
            when (event) {
                "judgeNetworkStatus" -> {
                    judgeNetworkStatus()
                }
                "publicRequestByFlutter" -> {
                    publicRequestByFlutter(args)
                }
                "SetPassword" -> {
                    setPassword(args)
                }
                "VerifyBankPhone" -> {
                    verifyBankPhone(args)
                }
                "VerifyBankPhoneCode" -> {
                    // args must hold at least one comma: "a,b" gives phone "a" and code "b", and
                    // any further comma-separated parts are ignored.
                    val parts = args?.split(",")
                    verifyBankPhoneCode(parts?.get(0), parts?.get(1))
                }
                "VerifyCertification" -> {
                    // args must hold at least two commas: "A,1,X" gives name "A", certType "1" and
                    // certNum "X"; a value that itself contains a comma would shift the later
                    // fields.
                    val parts = args?.split(",")
                    verifyCertification(parts?.get(0),parts?.get(1),parts?.get(2))
                }
                "userLoginByFlutter" -> {
                    userLoginByFlutter()
                }
                "requestToQRScannerPage" -> {
                    requestToQRScannerPageByFlutter(args)
                }
                "getMediaQueryOfSize" -> {
                    getMediaQueryOfSize()
                }
                "getSafeTopSize" -> {
                    getSafeTopSize()
                }
                "loginPay" -> {
                    loginPayInvokeFlutter(args)
                }
                "exitUni"->{
                }
            }
        else {
            // The event and args are handed on unchanged; nothing in this process answers the mini
            // program for this call.
            hooBinder?.sendDataToFlutter(event, args)
        }

    }

    /**
     * 前往支付密码页面
     */
    private fun loginPayInvokeFlutter(password: String?) {
        // Success is sent to uni as "loginPay", and an error as {"data": "error"} like the other
        // handlers.
        methodChannel?.invokeMethod("loginPay", password, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                sendEventToUni("loginPay", json.toJSONString())
                Log.d(TAG, "loginPay_success:${json.toJSONString()}")

            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "loginPay_error:${errorMessage}")
                sendEventToUni("loginPay", json.toJSONString())

            }

            // This handler, like every other one here, only shows a toast when Flutter has no such
            // method, so uni receives no event and keeps waiting.
            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 前往扫码页面
     */
    private fun requestToQRScannerPageByFlutter(link: String?) {
        // The mini program is closed first, then MainActivity is started, and only then is Flutter
        // asked to open the scanner; the result callbacks reopen the mini program afterwards.
        closeUni()
        val intent = Intent()
        val context = MyApplication.getApplication()
        intent.setClassName(context, "com.zenbefen.android.jinhua.MainActivity")
        // The context is the Application rather than an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        // The scanner takes no input, so an empty string is sent as the argument; the link is only
        // captured by the callbacks below.
        methodChannel?.invokeMethod(
            "requestToQRScannerPage",
            "",
            object : MethodChannel.Result {

                override fun success(result: Any?) {
                    // With a null link the mini program is not reopened, but the delayed event is
                    // still sent. An empty link (uni passed none) reopens MainActivity.uniLink.
                    if (link != null) {
                        openUni(if (link.isEmpty()) MainActivity.uniLink else link)
                    }
                    Log.d(TAG, "openUni-->1:${link}")
                    // A fresh Timer creates its own thread per call; the single task sends the
                    // result after 2500 ms, the same wait sendEventToUniLater uses.
                    val timer = Timer()
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            val json = JSONObject()
                            json.put("data", result)
                            Log.d(TAG, "openUni-->2:${json.toJSONString()}")
                            sendEventToUni("requestToQRScannerPage", json.toJSONString())
                            // Cancelling inside run ends the Timer's thread once its only task has
                            // finished, so repeated scans do not leave threads behind.
                            timer.cancel()
                        }
                    }, 2500)
                }

                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    // The mini program is reopened as on success, and the cancel waits for it as well.
                    if (link != null) {
                        openUni(if (link.isEmpty()) MainActivity.uniLink else link)
                    }
                    val json = JSONObject()
                    json.put("data", "cancel")
                    Log.d(TAG, "requestToQRScannerPage_error:${errorMessage},jsonObject:${json}")
                    // Unlike success, the error path reports "cancel" rather than "error", so uni
                    // treats a failed or aborted scan the same way.
                    sendEventToUniLater("requestToQRScannerPage", json.toJSONString(), 2500)
                }

                override fun notImplemented() {
                    Toast.makeText(
                        MyApplication.getApplication(),
                        "系统发生错误，请重试",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })

    }

    /**
     * 获取顶部安全区域高度
     */
    private fun getSafeTopSize() {
        methodChannel?.invokeMethod("getSafeTopSize", "", object : MethodChannel.Result {
            override fun success(result: Any?) {
                //延迟400ms后再回传给uni小程序
                val timer = Timer()
                // Only the success reply is delayed; the error reply below is sent at once, and
                // because this runs on the Timer's thread, sendEventToUni is called off the main
                // thread.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        val json = JSONObject()
                        json.put("data", result)
                        Log.d(TAG, "getSafeTopSize_success:${json.toJSONString()}")
                        sendEventToUni("getSafeTopSize", json.toJSONString())
                        timer.cancel()
                    }
                }, 400)
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "getSafeTopSize_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("getSafeTopSize", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })

    }

    /**
     * 前往登录界面
     */
    private fun userLoginByFlutter() {
        // As with the scanner, the mini program is closed and MainActivity brought to the front
        // before Flutter is asked to show its login page.
        closeUni()
        val intent = Intent()
        val context = MyApplication.getApplication()
        intent.setClassName(context, "com.zenbefen.android.jinhua.MainActivity")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        methodChannel?.invokeMethod("userLoginByFlutter", "", object : MethodChannel.Result {
            override fun success(result: Any?) {
                // A null result or the string "close" leaves the mini program closed and sends no
                // event, so uni hears nothing back from such a login; any other value reopens
                // MainActivity.uniLink and is forwarded.
                if (result != null && result != "close") {
                    openUni(MainActivity.uniLink)
                    Log.d(TAG, "userLoginByFlutter_invoke--->")
                    val json = JSONObject()
                    json.put("data", result)
                    Log.d(TAG, "userLoginByFlutter_success:${json.toJSONString()}")
                    // Success is reported as "uniappDidLoad", while an error is reported as
                    // "userLoginByFlutter". As in the scanner flow, the event waits 2500 ms for
                    // the mini program that openUni asked Flutter to reopen.
                    sendEventToUniLater("uniappDidLoad", json.toJSONString(), 2500)
                }
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                // The closed mini program is reopened so that the error reaches it, as on success.
                openUni(MainActivity.uniLink)
                // The error is sent as {"data": "error"} under "userLoginByFlutter", after the
                // same 2500 ms wait.
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "userLoginByFlutter_error:${errorMessage},jsonObject:${json}")
                sendEventToUniLater("userLoginByFlutter", json.toJSONString(), 2500)
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 实名认证
     */
    private fun verifyCertification(name:String?,certType:String?,certNum:String?) {
        // Missing parts reach Flutter as null map values under the keys name, certType and certNum
        // instead of being rejected here.
        val map = mapOf("name" to name,"certType" to certType,"certNum" to certNum)
        methodChannel?.invokeMethod(
            "verifyCertification",
            map,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    val json = JSONObject()
                    json.put("data", result)
                    Log.d(TAG, "verifyCertification_success:${json.toJSONString()}")
                    sendEventToUni("verifyCertification", json.toJSONString())
                }

                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    val json = JSONObject()
                    json.put("data", "error")
                    Log.d(TAG, "verifyCertification_error:${errorMessage},jsonObject:${json}")
                    sendEventToUni("verifyCertification", json.toJSONString())
                }

                override fun notImplemented() {
                    Toast.makeText(
                        MyApplication.getApplication(),
                        "系统发生错误，请重试",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * 验证银行手机号
     */
    private fun verifyBankPhone(phone: String?) {
        // The phone string goes to Flutter as the plain argument, and null is passed as is.
        methodChannel?.invokeMethod("verifyBankPhone", phone, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                Log.d(TAG, "verifyBankPhone_success:${json.toJSONString()}")
                sendEventToUni("verifyBankPhone", json.toJSONString())
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "verifyBankPhone_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("verifyBankPhone", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 验证银行手机号验证码
     */
    private fun verifyBankPhoneCode(phone: String?, code: String?) {
        // Both values reach Flutter in a map keyed phone and code; the reply comes back under the
        // event "verifyBankPhoneCode" with the same casing as the Flutter method name.
        val map = mapOf("phone" to phone, "code" to code)
        methodChannel?.invokeMethod(
            "verifyBankPhoneCode",
            map,
            object : MethodChannel.Result {
                override fun success(result: Any?) {
                    val json = JSONObject()
                    json.put("data", result)
                    Log.d(TAG, "verifyBankPhoneCode_success:${json.toJSONString()}")
                    sendEventToUni("verifyBankPhoneCode", json.toJSONString())
                }

                override fun error(
                    errorCode: String,
                    errorMessage: String?,
                    errorDetails: Any?
                ) {
                    val json = JSONObject()
                    json.put("data", "error")
                    Log.d(TAG, "verifyBankPhoneCode_error:${errorMessage},jsonObject:${json}")
                    sendEventToUni("verifyBankPhoneCode", json.toJSONString())
                }

                override fun notImplemented() {
                    Toast.makeText(
                        MyApplication.getApplication(),
                        "系统发生错误，请重试",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * 设置支付密码
     */
    private fun setPassword(password: String?) {
        // The dispatched event is "SetPassword", but the Flutter method and the reply event are
        // both the lower-case "setPassword".
        methodChannel?.invokeMethod("setPassword", password, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                Log.d(TAG, "setPassword_success:${json.toJSONString()}")
                sendEventToUni("setPassword", json.toJSONString())
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "setPassword_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("setPassword", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 判断网络状态
     */
    private fun judgeNetworkStatus() {
        // An empty string stands for "no argument" here, matching the other argument-free calls
        // getSafeTopSize and getMediaQueryOfSize.
        methodChannel?.invokeMethod("judgeNetworkStatus", "", object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                Log.d(TAG, "judgeNetworkStatus_success:${json.toJSONString()}")
                sendEventToUni("judgeNetworkStatus", json.toJSONString())
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "judgeNetworkStatus_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("judgeNetworkStatus", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 请求
     */
    private fun publicRequestByFlutter(request:String?) {
        // The request string is passed through untouched; any parsing of it happens on the Flutter
        // side, and the reply's value is wrapped under "data" without change.
        methodChannel?.invokeMethod("publicRequestByFlutter", request, object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                Log.d(TAG, "publicRequestByFlutter_success:${json.toJSONString()}")
                sendEventToUni("publicRequestByFlutter", json.toJSONString())
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "publicRequestByFlutter_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("publicRequestByFlutter", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }

    /**
     * 获取屏幕信息
     */
    private fun getMediaQueryOfSize() {
        // Whatever structure Flutter returns is put under "data" as is, so its shape is decided by
        // the Flutter method.
        methodChannel?.invokeMethod("getMediaQueryOfSize", "", object : MethodChannel.Result {
            override fun success(result: Any?) {
                val json = JSONObject()
                json.put("data", result)
                Log.d(TAG, "getMediaQueryOfSize_success:${json.toJSONString()}")
                sendEventToUni("getMediaQueryOfSize", json.toJSONString())
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                val json = JSONObject()
                json.put("data", "error")
                Log.d(TAG, "getMediaQueryOfSize_error:${errorMessage},jsonObject:${json}")
                sendEventToUni("getMediaQueryOfSize", json.toJSONString())
            }

            override fun notImplemented() {
                Toast.makeText(
                    MyApplication.getApplication(),
                    "系统发生错误，请重试",
                    Toast.LENGTH_LONG
                ).show()
            }
        })
    }


    /**
     * Every handler sends its reply here, and all of them ignore the returned flag, so a reply
     * that finds no mini program is lost without a retry.
     */
    fun sendEventToUni(event: String, json: String): Boolean {
        // The mini program is looked up anew on each call by AndroidUniApp.uniId; when none is
        // running the lookup gives null and the method returns false.
        val iUniMP = UniAppUtils.getIUniMP(AndroidUniApp.uniId)
        return iUniMP?.sendUniMPEvent(event, json) ?: false
    }

    /**
     * Sends the event after delay ms, from a Timer's own thread, so that a mini program that
     * openUni asked Flutter to reopen is there to receive it.
     */
    private fun sendEventToUniLater(event: String, json: String, delay: Long) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                sendEventToUni(event, json)
                // Cancelling after the single run stops the Timer thread created for this one
                // event.
                timer.cancel()
            }
        }, delay)
    }

    /**
     * 关闭uni小程序
     */
    fun closeUni(): Boolean {
        // Returns false when no mini program with AndroidUniApp.uniId is running, and otherwise
        // the result of closeUniMP.
        val iUniMP = UniAppUtils.getIUniMP(AndroidUniApp.uniId)
        return iUniMP?.closeUniMP() ?: false
    }

    /**
     * The call passes no result callback, so a failed reopen is not reported here, and the delayed
     * events sent after openUni still fire after their fixed wait.
     */
    fun openUni(routePath: String) {
        methodChannel?.invokeMethod("flutterInvokeOpenUniApp", routePath)
    }

}
