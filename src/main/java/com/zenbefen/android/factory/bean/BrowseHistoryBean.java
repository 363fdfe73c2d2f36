package com.zenbefen.android.factory.bean;

/**
 * An opened item in the browse history, kept in FinalDb under the item's id.
 */
public class BrowseHistoryBean {
    public String id;
    public String content_id;
    public String content_fromid;
    public String imgUrl;
    public String outlink;
    public String module_id;
    public String title;
    public String publish_time;
    public long browse_time;
}
