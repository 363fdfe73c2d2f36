/*
 * Builds a list of module groups in which each row shows an optional group title and a grid of
 * module icons, and tapping an icon opens that module through Go2Util. getContentView saves the
 * inflater, lets the base class build mContentView, sets the default column count and then runs
 * initListView, which must come last because it adds the list to mContentView. AppsListAdapter
 * wraps the base fragment's items list and reads shared settings such as appLines,
 * moduleIconPercent, showModuleSort and module_data on every row bind. Loading more pages on
 * pull-up is switched off.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.modappsstyle2.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModAppsStyle2Fragment extends AppsBaseFragment {
    /**
     * Set in getContentView before the adapter exists, because getView inflates every row with
     * this inflater.
     */
    private LayoutInflater mInflater;
    private AppsListAdapter adapter;

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater mInflater) {
        this.mInflater=mInflater;
        super.getContentView(mInflater);
        // Runs before initListView, since the adapter constructor divides by appLines to size the
        // grid spacing.
        setAppLinesDefault("3");
        initListView();
        return mContentView;
    }

    private void initListView(){
        listViewLayout=new ListViewLayout(mContext, null,Util.toDip(45),Util.toDip(menuHight));
        listViewLayout.setListLoadCall(this);
        // The adapter holds the same items list as the base fragment, so appendData and clearData
        // change that list directly.
        adapter=new AppsListAdapter(items);
        listViewLayout.setAdapter(adapter);
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Only pull-to-refresh stays on, so the list never asks for a next page.
        listViewLayout.getListView().setPullLoadEnable(false);
        // Index 0 puts the list before any other children that the base class already added to
        // mContentView.
        mContentView.addView(listViewLayout,0);
    }

    /**
     * Caches the views of one inflated row in its tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        NoScrollGridView mList;
        TextView mName;
        View mLine1;
        View mLine2;
    }


    private class AppsListAdapter extends DataListAdapter{
        private int imgWidth;
        private List<LifeModuleBean> list;
        private float width;
        public AppsListAdapter(List<LifeModuleBean> list){
            this.list=list;
            // Computed once here, so a later change to appLines does not update spacing. With
            // WIDTH 1080, density 3 and 3 columns: (1080 - 612) / 3 = 156, which gives 78 px of
            // horizontal spacing and 39 px of side padding in getView.
            width=(Variable.WIDTH-204*Variable.DESITY)/appLines;
        }

        public void appendData(ArrayList arrayList) {
            // Adds the raw list to the shared list and redraws the rows.
            list.addAll(arrayList);
            notifyDataSetChanged();
        }

        @Override
        public void clearData() {
            super.clearData();
            // Clears the base adapter's data and then this list, which is also the fragment's
            // items.
            list.clear();
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no list, so an adapter built before items is set shows the
            // empty text instead of failing.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.life_list_item, null);
                holder.mList = (NoScrollGridView) convertView.findViewById(R.id.item_list);
                holder.mName = (TextView) convertView.findViewById(R.id.item_name);
                holder.mLine1 = convertView.findViewById(R.id.item_list_line1);
                holder.mLine2 = convertView.findViewById(R.id.item_list_line2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Grid settings are applied on every bind, because a recycled row may have been set up
            // under older values.
            holder.mList.setNumColumns(appLines);
            holder.mList.setHorizontalSpacing((int) width/2);
            holder.mList.setPadding((int) width/4,Util.toDip(10),(int) width/4,Util.toDip(10));
            // Each icon gets a share of one column's width. At width 1080 with 3 columns, each
            // column is 360, and a percent of 0.5 gives 180 px square icons. The result is kept in
            // a field, and setViewImage reads it while this grid is being bound.
            imgWidth= (int) ((Variable.WIDTH/appLines)* moduleIconPercent);
            // The title and both divider lines show only when showModuleSort is exactly "1". When
            // they are shown, the title takes the configured list background.
            if (!showModuleSort.equals("1")) {
                holder.mName.setVisibility(View.GONE);
                holder.mLine1.setVisibility(View.GONE);
                holder.mLine2.setVisibility(View.GONE);
            }else{
                holder.mName.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#eeeeee"));
            }
            holder.mList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
            final LifeModuleBean bean = list.get(position);
            holder.mName.setText(bean.getName());
            // The grid is shown only when the group has at least one module, and otherwise it is
            // hidden at the end.
            final List<ModuleBean> subs = bean.getModules();
            if(subs!=null && subs.size()>0){
                holder.mList.setVisibility(View.VISIBLE);
                // Each module becomes a map whose "name" and "img" keys fill item_name and
                // item_img in life_sub_list_item.
                String[] from = { "name", "img" };
                int[] to = { R.id.item_name, R.id.item_img };
                ArrayList<Map<String, String>> data = new ArrayList<>();
                for (ModuleBean module : subs) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", module.getName());
                    // With customization on, the alternate icon URL is used.
                    if(showModuleCustomization){
                        map.put("img", module.getIcon2());
                    }else{
                        map.put("img", module.getIcon());
                    }
                    data.add(map);
                }
                SimpleAdapter adapter = new SimpleAdapter(mContext, data,
                        R.layout.life_sub_list_item, from, to) {
                    @Override
                    public void setViewImage(ImageView v, String value) {
                        LinearLayout.LayoutParams imgpar = (LinearLayout.LayoutParams) v.getLayoutParams();
                        imgpar.width = imgWidth;
                        imgpar.height = imgWidth;
                        v.setLayoutParams(imgpar);
                        ImageLoaderUtil.loadingImg(mContext, value, v, imgpar.width, imgpar.width);
                    };
                };
                holder.mList.setAdapter(adapter);
                // The listener holds this row's subs, so a grid position maps straight to the
                // module that was tapped.
                holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ModuleBean module = subs.get(position);
                        Go2Util.goTo(mContext, Go2Util.join(module.getModule_id(), "", null), module.getOutlink(), "", null);
                    }
                });
            }else{
                // A group with no modules keeps only its title row.
                holder.mList.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

}
