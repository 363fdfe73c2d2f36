/*
 * Holds the WeChat open platform app id as a compile-time constant.
 */
package com.zenbefen.android.jinhua.constant

object AppConstant {

    //微信开放平台id
    const val wxAppId = "YOUR_WX_APP_ID"
}
