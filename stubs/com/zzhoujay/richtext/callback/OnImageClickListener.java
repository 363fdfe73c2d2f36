package com.zzhoujay.richtext.callback;

import java.util.List;

/** Stand-in for the RichText library's OnImageClickListener: told which image was tapped. */
public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
