package com.zenbefen.android.factory.util.event;

/**
 * One event: what happened (action) in which module (sign), with its value.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;

    public EventBean(String sign, String action, Object object) {
        this.sign = sign;
        this.action = action;
        this.object = object;
    }
}
