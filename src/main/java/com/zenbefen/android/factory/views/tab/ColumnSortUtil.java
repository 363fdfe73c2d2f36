package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a module's column order, as the user sorted it, in FinalDb: the column ids, comma
 * separated, under "column_sort_" and the module's sign.
 */
public class ColumnSortUtil implements IColumnSortUtil {
    private final FinalDb fdb;
    private final String key;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.key = "column_sort_" + sign;
    }

    /** Columns missing from the saved order (new ones) follow the saved ones, in the server's order. */
    @Override
    public List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, Object subscribeList, String subscribeSign) {
        ArrayList<TagBean> sorted = new ArrayList<>(list);
        DBDetailBean saved = openColumnSort == 0 ? null : (DBDetailBean) Util.find(fdb, DBDetailBean.class, key);
        if (saved != null) {
            final List<String> order = Arrays.asList(saved.getData().split(","));
            Collections.sort(sorted, new Comparator<TagBean>() {
                @Override
                public int compare(TagBean a, TagBean b) {
                    return Integer.compare(rank(order, a), rank(order, b));
                }
            });
        }
        return sorted;
    }

    private static int rank(List<String> order, TagBean tag) {
        int index = order.indexOf(tag.getId());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    public void save(List<TagBean> list) {
        StringBuilder ids = new StringBuilder();
        for (TagBean tag : list) {
            ids.append(ids.length() == 0 ? "" : ",").append(tag.getId());
        }
        Util.save(fdb, DBDetailBean.class, ids.toString(), key);
    }
}
