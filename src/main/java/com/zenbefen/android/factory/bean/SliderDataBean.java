package com.zenbefen.android.factory.bean;

/**
 * A slide of the slider, with the look of its "ad" badge when it is an ad.
 */
public class SliderDataBean {
    public String title;
    public boolean ad;
    public String ad_text;
    public String ad_textFontSize;
    public String ad_bgColor;
    public String ad_textColor;
    public String ad_bgCorner;

    public String getTitle() {
        return title;
    }

    public boolean isAd() {
        return ad;
    }

    public String getAd_text() {
        return ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }
}
