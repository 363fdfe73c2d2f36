package com.zenbefen.android.factory.bean;

/**
 * A row of a mix list. type marks the header rows that lead the first page: "slide" (slider),
 * "module" (card), "turn" (marquee) and "roll" (the marquee's lead line); other rows are items.
 */
public class NewsBean extends ItemBaseBean {
    public String id;
    public String title;
    public String brief;
    public String outlink;
    public String content_id;
    public String content_fromid;
    public String publish_time;
    public String imgUrl;
    public int imgWidth;
    public int imgHeight;
    public String type;
    public int adPos;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrief() {
        return brief;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public int getAdPos() {
        return adPos;
    }

    public boolean isSlide() {
        return "slide".equals(type);
    }

    public boolean isModule() {
        return "module".equals(type);
    }

    public boolean isTurn() {
        return "turn".equals(type);
    }

    public boolean isRoll() {
        return "roll".equals(type);
    }
}
