package com.zzhoujay.richtext;

/** Stand-in for the RichText library's RichText: the entry point that starts a rendering. */
public class RichText {

    public static RichTextConfig.RichTextConfigBuild fromHtml(String html) {
        return new RichTextConfig.RichTextConfigBuild(html);
    }
}
