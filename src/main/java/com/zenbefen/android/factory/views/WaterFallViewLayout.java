/*
 * Lays the items into equal-width vertical columns, which form the single row of the inherited
 * list, so headers, refresh and load-more still apply. setAdapter() gives the caller's adapter to
 * the base class, but gives mListView a one-row adapter that returns the columns view. All items
 * are placed again whenever the caller's adapter reports a change, each item going under the
 * column with the least measured height so far.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A waterfall page: the adapter's items in columns, each item going under the column that is
 * shortest so far. The columns are one row of the page's list, under its headers, so refresh and
 * load-more work as on a plain list page.
 */
public class WaterFallViewLayout extends ListViewLayout {
    private final LinearLayout columns;

    public WaterFallViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs, topMargin, bottomMargin);
        columns = new LinearLayout(context);
        // Starts with one column; setColumnCount() replaces the columns, and the items are placed
        // into them on the next data change.
        setColumnCount(1);
    }

    @Override
    public void setColumnCount(int count) {
        columns.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives each column an equal share of the row.
            columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void setAdapter(final DataListAdapter adapter) {
        super.setAdapter(adapter);
        final BaseAdapter row = new BaseAdapter() {
            @Override
            public int getCount() {
                // Gives one row while there are items and none when the adapter is empty, so an
                // empty page shows no columns.
                return adapter.isEmpty() ? 0 : 1;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return columns;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                layoutItems(adapter);
                // Items are placed before the row is redrawn, so the list measures the filled
                // columns.
                row.notifyDataSetChanged();
            }
        });
        mListView.setAdapter(row);
    }

    private void layoutItems(DataListAdapter adapter) {
        int count = columns.getChildCount();
        int[] heights = new int[count];
        // Example: Variable.WIDTH 1080 with no padding and 2 columns gives each item a width of
        // 540 px.
        int width = (Variable.WIDTH - getPaddingLeft() - getPaddingRight()) / count;
        for (int c = 0; c < count; c++) {
            ((ViewGroup) columns.getChildAt(c)).removeAllViews();
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Ties go to the lowest index, so column heights 300, 200, 200 choose column 1.
            int shortest = 0;
            for (int c = 1; c < count; c++) {
                if (heights[c] < heights[shortest]) {
                    shortest = c;
                }
            }
            ViewGroup column = (ViewGroup) columns.getChildAt(shortest);
            // Each item is made fresh with no convert view, because every change rebuilds all
            // columns.
            View item = adapter.getView(i, null, column);
            // Measures at the column width with free height, so the height counts toward the
            // column's total before layout.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            heights[shortest] += item.getMeasuredHeight();
            column.addView(item);
        }
    }
}
