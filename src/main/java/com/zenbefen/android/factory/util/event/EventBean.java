package com.zenbefen.android.factory.util.event;

/**
 * An event on the factory's bus: the module sign it concerns, what happened and its data.
 */
public class EventBean {
    public String sign;
    public String action;
    public Object object;
}
