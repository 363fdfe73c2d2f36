package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Records opened items in the browse history.
 */
public class BrowseHistoryDBUtil {

    /** Saves the item, replacing an earlier record of the same id with the time of this visit. */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time) {
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.id = id;
        bean.content_id = content_id;
        bean.content_fromid = content_fromid;
        bean.imgUrl = imgUrl;
        bean.outlink = outlink;
        bean.module_id = module_id;
        bean.title = title;
        bean.publish_time = publish_time;
        bean.browse_time = System.currentTimeMillis();
        fdb.save(bean);
    }
}
