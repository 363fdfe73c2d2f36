/*
 * Builds one MultipleDataListTypeTwo view and feeds it. When columns are shown, it fetches
 * "column_url", orders the columns through ColumnSortUtil and hands them to the view as tabs. The
 * view asks for list pages through onLoadMore, which pages through "list_url" by column id, offset
 * and count. A container page, or a module whose openColumn is not 1, skips the column fetch and
 * just shows the view. Each list view's paging position is kept in offsets, so every tab pages on
 * its own. A reorder made in the view's sort panel comes back through the tab listener to
 * setColumns.
 */
package com.zenbefen.android.factory;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.MultipleDataListTypeTwo;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mix-list module: its columns ("column_url") as pages of lists of the column's content ("list_url",
 * by column_id, offset and count), the first page of each led by its slider, card and marquee rows.
 * With "attrs/CompColumnBar/openColumn" 0, or as one column's page of a column container, it lists one
 * column without tabs.
 */
public class ModMixListStyle1Fragment extends BaseSimpleFragment implements DataLoadListener {
    /**
     * Page size sent as "count". A reply with fewer items than this turns off loading more.
     */
    private static final int COUNT = 10;
    protected MultipleDataListTypeTwo dataView;
    private TagBean column;
    /**
     * The next offset for each list view. A list with no entry starts at 0.
     */
    private final Map<DataListView, Integer> offsets = new HashMap<>();

    /**
     * This form leaves column null, so the fragment acts as a whole module rather than as one page
     * of a container.
     */
    public ModMixListStyle1Fragment() {
    }

    /** The page of one column of a column container, with the container's module data. */
    public ModMixListStyle1Fragment(Map<String, String> module_data, TagBean column) {
        // Sets the base class's module_data directly, so the container's data is used.
        this.module_data = module_data;
        this.column = column;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        FrameLayout content = new FrameLayout(mContext);
        // Example: with column null and openColumn at its default of 1, tabs are shown. Whenever
        // column is set, they are not, whatever the setting.
        boolean isShowColumn = column == null && ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumn", 1) == 1;
        dataView = new MultipleDataListTypeTwo(mContext, isShowColumn, ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/showSlideTitle", "1"),
                module_data, actionBar, ConfigureUtils.getMultiValue(module_data, "attrs/searchSign", ""));
        dataView.setDataLoadListener(this);
        dataView.setMapping(null, fdb);
        dataView.setTabListener(new TabSortBaseView.ITabSort() {
            @Override
            public void callBack(ArrayList<TagBean> tagBeans, int index, boolean justAddData) {
                // Re-sorted tabs are applied at the chosen index with isChangedTab true.
                // justAddData is not passed on.
                setColumns(tagBeans, index, true);
            }
        });
        content.addView(dataView);
        initBaseViews(content);
        if (column != null) {
            // A page sits under the tab bar of its container, so it shows no action bar of its own.
            actionBar.setVisibility(View.GONE);
        }
        // A tap on the failure view retries the column fetch.
        if (isShowColumn) {
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadColumns();
                }
            });
            loadColumns();
        } else {
            // Shown after the subclass has set its list type.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    dataView.show(false);
                }
            });
        }
        return content;
    }

    private void loadColumns() {
        // Shows the progress view over dataView while the columns load.
        showProgressView(false, dataView);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "column_url"), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<TagBean> tags = JsonUtil.getTagBeanList(response);
                // With no columns, one tab of the module itself, as the column container does.
                if (tags.isEmpty()) {
                    TagBean def = new TagBean();
                    def.setName(module_data.get("name"));
                    // The fallback tab uses the module's "column_id", or "" when the module has
                    // none.
                    def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
                    tags.add(def);
                }
                // The server's order is handed over before sorting, so the sort panel still has
                // it.
                dataView.setNetList(tags);
                // Key under which the saved column order is looked up. It is "news" when the
                // module has no uniqueid.
                String key = ConfigureUtils.getMultiValue(module_data, "uniqueid", "news");
                int openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
                // The first tab is selected and isChangedTab is false, because this is the first
                // showing rather than a reorder.
                setColumns(new ColumnSortUtil(fdb, key).getComparedList2(tags, openColumnSort, null, ""), 0, false);
                showContentView(false, dataView);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, dataView);
            }
        });
    }

    /**
     * Wraps each TagBean in a TabData whose tag is the TagBean itself. onLoadMore reads it back
     * from there.
     */
    private void setColumns(List<TagBean> tags, int index, boolean isChangedTab) {
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tags) {
            tabs.add(new TabData(tag.getName(), tag));
        }
        dataView.setTabs(tabs);
        dataView.setIndex(index);
        // isChangedTab becomes show's second argument.
        dataView.show(false, isChangedTab);
    }

    /** Loads a page of the list's column: the first one again on a refresh, else the next one. */
    @Override
    public void onLoadMore(final DataListView listView, final boolean isRefresh) {
        // Assumes the list view is a ListViewLayout; any other kind fails this cast.
        Object tag = ((ListViewLayout) listView).getTabData().getTag();
        // Column id in order of precedence: the tab's TagBean id, then the container page's column
        // id, then the module's "column_id", or null if none is set.
        String columnId = tag instanceof TagBean ? ((TagBean) tag).getId()
                : column != null ? column.getId() : ConfigureUtils.getMultiValue(module_data, "column_id", null);
        // Example: the first call uses offset 0; after 10 items arrive the next call uses 10. A
        // refresh always goes back to 0.
        final int offset = isRefresh || !offsets.containsKey(listView) ? 0 : offsets.get(listView);
        Map<String, String> params = new HashMap<>();
        params.put("column_id", columnId);
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(COUNT));
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "list_url", params), new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<NewsBean> items = JsonUtil.getJsonList(response, NewsBean.class);
                int loaded = items.size();
                DataListAdapter adapter = listView.getAdapter();
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(items);
                // Uses the offset captured at request time. For example, a refresh at 0 that gets
                // 10 items stores 10.
                offsets.put(listView, offset + loaded);
                // Example: 10 items keep loading more enabled, while 7 items mean the end was
                // reached and disable it.
                listView.setPullLoadEnable(loaded >= COUNT);
                listView.showData(true);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The offset is not advanced, so the next attempt asks for the same page again.
                listView.showFailure();
            }
        });
    }
}
