package com.zenbefen.android.factory.util.navigator.bean;

/**
 * A navigator's parsed column list; the column bars here hand on the raw answer instead (null).
 */
public class NavBean {
}
