package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

public interface IColumnSortUtil {
    /** The columns in the user's saved order when sorting is open (openColumnSort 1), as an ArrayList. */
    List<TagBean> getComparedList2(List<TagBean> list, int openColumnSort, Object subscribeList, String subscribeSign);
}
