package com.zzhoujay.richtext.callback;

/**
 * Stand-in for the RichText library's OnUrlClickListener: told the href of a tapped link;
 * returns true when it has handled the tap.
 */
public interface OnUrlClickListener {
    boolean urlClicked(String url);
}
