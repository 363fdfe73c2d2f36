package io.dcloud.feature.uniapp.common;

import com.taobao.weex.common.WXModule;

/**
 * Stand-in for the uni-app SDK's UniModule: the base class of uni native modules, registered
 * with WXSDKEngine like any Weex module.
 */
public class UniModule extends WXModule {
}
