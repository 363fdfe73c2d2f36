/*
 * Keeps its own copy of the columns, reorders it on each row tap and rebuilds the rows. When the
 * panel closes, it saves the order and reports where the column shown at opening now stands.
 * setTagList must run before closing, because it supplies the database and the module sign used to
 * save.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The column sort panel: one row per column; tapping a row moves that column to the front. Closing
 * the panel saves the order (ColumnSortUtil) and hands it to the pager with the index at which the
 * column that was shown now stands.
 */
public class TabSortBaseView extends LinearLayout {
    public interface ITabSort {
        void callBack(ArrayList<TagBean> tagBeans, int index, boolean justAddData);
    }

    private ArrayList<TagBean> tags = new ArrayList<>();
    private FinalDb fdb;
    private String sign;
    private TagBean shown;

    public TabSortBaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setTagList(ArrayList<TagBean> tagList, List<TagBean> netList, FinalDb fdb, String sign) {
        // Copied so that reordering leaves the caller's list unchanged.
        this.tags = new ArrayList<>(tagList);
        this.fdb = fdb;
        this.sign = sign;
        showTags();
    }

    private void showTags() {
        removeAllViews();
        for (final TagBean tag : tags) {
            TextView row = new TextView(getContext());
            row.setPadding(Util.toDip(16), Util.toDip(12), Util.toDip(16), Util.toDip(12));
            row.setText(tag.getName());
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping C in [A, B, C] gives [C, A, B].
                    tags.remove(tag);
                    tags.add(0, tag);
                    showTags();
                }
            });
            addView(row);
        }
    }

    public void setTabSortVisibility(boolean show, int index, ITabSort listener, View topLayout, View sortLayout, View rightSort) {
        sortLayout.setVisibility(show ? VISIBLE : GONE);
        topLayout.setVisibility(show ? VISIBLE : GONE);
        rightSort.setSelected(show);
        if (show) {
            // Stores the column rather than the index, because taps move it; an index past the end
            // stores none.
            shown = index < tags.size() ? tags.get(index) : null;
        } else {
            new ColumnSortUtil(fdb, sign).save(tags);
            // Example: B shown at 1 in [A, B, C], then C tapped, gives [C, A, B], so 2 is passed;
            // a column not found gives -1, which is raised to 0.
            listener.callBack(new ArrayList<>(tags), Math.max(tags.indexOf(shown), 0), false);
        }
    }
}
