package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex bridge's JSCallback (the mini-program runtime is a host): the JS
 * function that a native module method answers through.
 */
public interface JSCallback {
    void invoke(Object data);
}
