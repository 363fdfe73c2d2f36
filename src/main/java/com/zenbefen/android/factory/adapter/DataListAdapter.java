package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: the rows in items, ads to splice in exData, and the list page it is
 * attached to (set by the page's setAdapter).
 */
public abstract class DataListAdapter extends BaseAdapter {
    public interface ItemViewCallBack {
    }

    protected List items = new ArrayList();
    protected ArrayList exData;
    protected View listView;

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
