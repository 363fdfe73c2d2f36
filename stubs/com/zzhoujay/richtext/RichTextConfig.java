package com.zzhoujay.richtext;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

/**
 * Stand-in for the RichText library's RichTextConfig: renders HTML with Html.fromHtml into a
 * TextView. When clickable, each link calls the urlClick listener with its href (a link it does
 * not handle opens as a plain URLSpan would). Images are not loaded, so the image settings are
 * kept without effect and no image is ever clicked.
 */
public class RichTextConfig {

    public static class RichTextConfigBuild {
        private final String html;
        private boolean clickable;
        private OnUrlClickListener urlClickListener;
        private Callback callback;

        RichTextConfigBuild(String html) {
            this.html = html;
        }

        public RichTextConfigBuild autoPlay(boolean autoPlay) {
            return this;
        }

        public RichTextConfigBuild showBorder(boolean showBorder) {
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild size(int width, int height) {
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            this.urlClickListener = listener;
            return this;
        }

        public RichTextConfigBuild done(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The tag is ignored here, whereas RichText keeps the rendering under it so that
         * RichText.clear(tag) can release it later.
         */
        public RichTextConfigBuild bind(Object tag) {
            return this;
        }

        public void into(TextView textView) {
            SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            if (clickable) {
                for (URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                    int start = text.getSpanStart(link);
                    int end = text.getSpanEnd(link);
                    text.removeSpan(link);
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (urlClickListener == null || !urlClickListener.urlClicked(link.getURL())) {
                                link.onClick(widget);
                            }
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(text);
            if (callback != null) {
                callback.done(true);
            }
        }
    }
}
