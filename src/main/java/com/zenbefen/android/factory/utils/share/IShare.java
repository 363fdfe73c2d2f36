package com.zenbefen.android.factory.utils.share;

/**
 * A platform that content can be shared to.
 */
public interface IShare {
    String getName();
}
