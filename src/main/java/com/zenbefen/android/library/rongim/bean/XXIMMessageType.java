package com.zenbefen.android.library.rongim.bean;

/**
 * What a group message carries.
 */
public enum XXIMMessageType {
    TEXT, NOTIFY, GIFT
}
