package com.zenbefen.android.factory.bean;

/**
 * The field mapping a list may be given with its FinalDb; the lists here need none.
 */
public class ViewDataMapping {
}
