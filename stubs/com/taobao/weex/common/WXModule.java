package com.taobao.weex.common;

/**
 * Stand-in for the Weex bridge's WXModule (the mini-program runtime is a host): the base class
 * of native modules that WXSDKEngine registers for the JS side.
 */
public class WXModule {
}
