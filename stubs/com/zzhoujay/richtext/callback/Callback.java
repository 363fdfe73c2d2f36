package com.zzhoujay.richtext.callback;

/** Stand-in for the RichText library's Callback: told when the text has been rendered. */
public interface Callback {
    void done(boolean imageLoadDone);
}
