package com.taobao.weex.common;

/**
 * Stand-in for the Weex bridge's WXException: a module registration or module call that the
 * bridge refuses.
 */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }

    public WXException(String message, Throwable cause) {
        super(message, cause);
    }
}
