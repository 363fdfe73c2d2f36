package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A column (tab) bar: one item view per tab from {@link #getiColumnBarItem}, in a row that scrolls
 * sideways, with the cursor view from {@link #getiColumnBarCursor} under the selected item. Selecting an
 * item (a tap, or {@link #setCurrentIndex}) tells the page select listener; {@link #updatePosition} only
 * shows a position that the pages chose.
 */
public abstract class CompColumnBarBase extends HorizontalScrollView {

    public interface IColumnBarCursor {
        View getCursorView();
    }

    public interface IColumnBarItem {
        View getItemView(int position, TabData bean);
    }

    protected Context mContext;
    protected List<TabData> tagsList = new ArrayList<>();
    protected View mCursorView;
    protected View mCursorLine;
    /** The action bar of the screen, which a style may hide. */
    protected View actionBar;
    /** Whether the row fades at its scrolled edges. */
    protected boolean isHasFadeView;
    private IColumnBarCursor iColumnBarCursor;
    private OnPageSelectListener pageSelectListener;
    private final FrameLayout row;
    private final LinearLayout items;
    private boolean columnItemZoom;
    private int position;

    public CompColumnBarBase(Context context) {
        super(context);
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new FrameLayout(context);
        items = new LinearLayout(context);
        row.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public abstract IColumnBarItem getiColumnBarItem();

    public IColumnBarCursor getiColumnBarCursor() {
        return iColumnBarCursor;
    }

    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        this.iColumnBarCursor = iColumnBarCursor;
        return this;
    }

    public CompColumnBarBase setTagsList(ArrayList<TabData> tagsList) {
        this.tagsList = tagsList;
        return this;
    }

    public void setActionBar(View actionBar) {
        this.actionBar = actionBar;
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /** Sets the item widths before the items are made. */
    protected void initTagWidth() {
    }

    /** Builds the cursor and one item per tab, and shows the current position. */
    public void showColumnBar() {
        initTagWidth();
        setHorizontalFadingEdgeEnabled(isHasFadeView);
        row.removeAllViews();
        items.removeAllViews();
        IColumnBarCursor cursor = getiColumnBarCursor();
        View cursorView = cursor == null ? null : cursor.getCursorView();
        if (cursorView != null) {
            mCursorView = cursorView;
            row.addView(cursorView, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        row.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        IColumnBarItem item = getiColumnBarItem();
        for (int i = 0; i < tagsList.size(); i++) {
            View view = item.getItemView(i, tagsList.get(i));
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(index);
                }
            });
            items.addView(view);
        }
        updatePosition(Math.min(position, Math.max(tagsList.size() - 1, 0)), false);
    }

    /** Selects the item at index and tells the listener, so that the pages follow. */
    public void setCurrentIndex(int index) {
        updatePosition(index, false);
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
    }

    /** Shows position as selected: the item is marked (and zoomed), the cursor moves under it. */
    public void updatePosition(int position, boolean smooth) {
        this.position = position;
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            float scale = columnItemZoom && i == position ? 1.1f : 1f;
            item.setSelected(i == position);
            item.setScaleX(scale);
            item.setScaleY(scale);
        }
        View item = items.getChildAt(position);
        if (item != null && item.getWidth() > 0) {
            int x = item.getLeft() - (getWidth() - item.getWidth()) / 2;
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
        requestLayout();
    }

    public int getPosition() {
        return position;
    }

    public void setColumnItemZoom(boolean zoom) {
        columnItemZoom = zoom;
        updatePosition(position, false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View item = items.getChildAt(position);
        if (item != null && mCursorView != null && mCursorView.getParent() == row) {
            mCursorView.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
            mCursorView.layout(item.getLeft(), 0, item.getRight(), row.getHeight());
        }
    }
}
