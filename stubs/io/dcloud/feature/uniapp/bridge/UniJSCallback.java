package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app SDK's UniJSCallback (the mini-program runtime is a host): the JS
 * function that a uni module method answers through.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
