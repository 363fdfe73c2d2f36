/*
 * Relays a social-login authorization outcome to one pending Flutter call in the same way as
 * ShareAuthListener. Success replies with the data map, while an error or a cancel shows a toast
 * and replies "cancel". The start callback sends nothing, so the call stays pending until an end
 * callback fires.
 */
package com.zenbefen.android.jinhua

import android.widget.Toast

import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

import io.flutter.plugin.common.MethodChannel

/**
 * 授权回调（可用于统计列表内授权成功失败次数及信息）
 */
class ShareAuthQuietListener(
    private val result: MethodChannel.Result,
    private val activity: MainActivity
) : UMAuthListener {

    override fun onStart(platform: SHARE_MEDIA) {
    }

    //授权成功的回调
    override fun onComplete(
        platform: SHARE_MEDIA,
        action: Int,
        data: Map<String, String>
    ) {
        result.success(data)
    }

    //授权失败的回调
    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        // As in ShareAuthListener, an error is answered as "cancel" so the Flutter call returns.
        Toast.makeText(activity, "授权出错", Toast.LENGTH_SHORT).show()
        result.success("cancel")
    }

    //授权取消的回调
    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        // Cancel and error give the same reply value, so Flutter cannot tell them apart.
        Toast.makeText(activity, "您取消了授权", Toast.LENGTH_SHORT).show()
        result.success("cancel")

    }
}
