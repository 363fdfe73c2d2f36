/*
 * Shows a horizontal row of subscription cards configured from module_data and filled first from a
 * cached response and then from a network request. setModule_data is the entry point: it stores
 * the map, reads the settings, inflates the layout and starts loading, in that order, because
 * initView uses the margins and flags that setModuleData reads and the loader reads the "api"
 * entry of the map. Each load result replaces all cards through setListDataToView. setDataList
 * separately inserts an item into a caller's list at the configured subscribeLine position.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.comp.util.CompSubscribeDataPrase;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class CompSubscribeStyle1 extends CompSubscirbeBase {

    /**
     * Static, so all instances share it, and each constructor call replaces it with
     * Util.getFinalDb().
     */
    private static FinalDb fdb ;

    private Map<String, String> module_data;
    private Context context;

    private String subscribeTitle;
    private String subscribeLine;
    private float topMargin;
    private float bottomMargin;
    private String showTopLine;
    private String showBottomLine;


    private View subscirbe1_sl_top_line;
    private TextView subscirbe1_sl_tv_title;
    private LinearLayout subscirbe1_sl_ll_layout;
    private View subscirbe1_sl_bottom_line;

    public CompSubscribeStyle1(Context context) {
        super(context);
        this.context = context;
        fdb = Util.getFinalDb();
    }

    public static CompSubscirbeBase getInstance(Context context) {
        return new CompSubscribeStyle1(context);
    }

    @Override
    public CompSubscirbeBase setModule_data(Map<String, String> module_data) {
        this.module_data =module_data;
        setModuleData();
        initView(context);
        return this;
    }

    /**
     * Inserts t at the index parsed from subscribeLine, clamped to the end: with subscribeLine "5"
     * and a 3-item list, t is added at index 3. An empty or non-numeric subscribeLine, or a
     * negative index, throws inside the try and the list comes back unchanged; a null list returns
     * null.
     */
    @Override
    public ArrayList setDataList(ArrayList list, Object t) {
        if (list == null) {
            return null;
        } else {
            try {
                int position = Integer.parseInt(subscribeLine);
                if(position >= list.size()){
                    position = list.size();
                }
                list.add(position,t);
            } catch (Exception e) {

            }
            return list;
        }
    }

    public void setModuleData() {
        subscribeTitle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeTitle", "1");
        subscribeLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/subscribeLine", "");
        topMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/topMargin", 0);
        bottomMargin = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSubscribe/bottomMargin", 0);
        showTopLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showTopLine", "1");
        showBottomLine = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/showBottomLine", "1");

        setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffffff"));
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_layout, null);
        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        par.topMargin = Util.toDip(topMargin);
        par.bottomMargin= Util.toDip(bottomMargin);
        addView(view,par);


        subscirbe1_sl_top_line = view.findViewById(R.id.subscirbe1_sl_top_line);
        subscirbe1_sl_tv_title = (TextView) view.findViewById(R.id.subscirbe1_sl_tv_title);
        subscirbe1_sl_ll_layout = (LinearLayout) view.findViewById(R.id.subscirbe1_sl_ll_layout);
        subscirbe1_sl_bottom_line = view.findViewById(R.id.subscirbe1_sl_bottom_line);

        // The lines and the title are only ever made visible here, so when a flag is off or the
        // title is empty they keep whatever visibility the layout gives them.
        if(TextUtils.equals("1",showTopLine)){
            Util.setVisibility(subscirbe1_sl_top_line,View.VISIBLE);
        }

        if(TextUtils.equals("1",showBottomLine)){
            Util.setVisibility(subscirbe1_sl_bottom_line,View.VISIBLE);
        }
        if (!TextUtils.isEmpty(subscribeTitle)){
            subscirbe1_sl_tv_title.setText(subscribeTitle);
            Util.setVisibility(subscirbe1_sl_tv_title,View.VISIBLE);
        }

        getSubscribeData();
    }

    private void getSubscribeData(){
        // Cached data for the same URL is drawn first so the row fills at once, and the network
        // response then redraws it. A failed request is ignored, which leaves any cached cards in
        // place.
        String url = ConfigureUtils.getUrl(ConfigureUtils.toMap(module_data.get("api")),"list_subscribe");
        DBListBean fd = (DBListBean) Util.find(fdb, DBListBean.class,url);
        if(fd != null){
            ArrayList<CompSubscribeBean> newItems = CompSubscribeDataPrase.getSubscribeColumnList(fd.getData());
            setListDataToView(newItems);
        }
        DataRequestUtil.getInstance(context).request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<CompSubscribeBean> newItems = CompSubscribeDataPrase.getSubscribeColumnList(response);
                setListDataToView(newItems);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }

    private void setListDataToView(ArrayList<CompSubscribeBean> newItems){
        // Clearing first makes each call a full replacement, so the cached render and the network
        // render do not add up; a null list just empties the row.
        subscirbe1_sl_ll_layout.removeAllViews();
        if (newItems != null ){
            for (int i=0;i<newItems.size();i++){
                CompSubscribeBean bean  = newItems.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.subscribe1_item_layout, null);
                com.zenbefen.android.factory.ui.views.imageview.CircleImageView subscribe1_sil_imageurl = (com.zenbefen.android.factory.ui.views.imageview.CircleImageView) view.findViewById(R.id.subscribe1_sil_imageurl);
                TextView subscribe1_sil_tv_name = (TextView) view.findViewById(R.id.subscribe1_sil_tv_name);
                TextView subscribe1_sil_tv_biref = (TextView) view.findViewById(R.id.subscribe1_sil_tv_biref);
                TextView subscribe1_sil_tv_num = (TextView) view.findViewById(R.id.subscribe1_sil_tv_num);
                TextView subscribe1_sil_tv_subscride = (TextView) view.findViewById(R.id.subscribe1_sil_tv_subscride);

                ImageLoaderUtil.loadingImg(context, bean.getIndexpic(), subscribe1_sil_imageurl, R.drawable.default_logo_50, Util.toDip(44), Util.toDip(44));
                subscribe1_sil_tv_name.setText(bean.getName());
                // A missing or non-numeric count is left at 0.
                double num = 0;
                try {
                    num = Double.parseDouble(bean.getNum());
                }catch (Exception e){

                }
                // Counts of 10000 or more are shown in units of 10000 with one decimal, rounded
                // down: 15678 becomes "1.5". Smaller counts drop any fraction, so 9999.9 shows as
                // 9999.
                if(num >= 10000){
                    num = num/10000;
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数，不足的补0
                    df.setRoundingMode(RoundingMode.DOWN);
                    String countText = df.format(num);//返回的是String类型
                    subscribe1_sil_tv_num.setText(countText+"万"+context.getString(R.string.subscribe1_attention));
                }else {
                    subscribe1_sil_tv_num.setText((int)num+context.getString(R.string.subscribe1_attention));
                }

                subscribe1_sil_tv_subscride.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });



                // Each card is 27% of Variable.WIDTH wide. The first card gets a 12 left margin
                // and the rest get 5, and the last card also gets 12 on the right, so a single
                // card has 12 on both sides.
                LinearLayout.LayoutParams layparams = new LinearLayout.LayoutParams((int)(Variable.WIDTH*0.27), LinearLayout.LayoutParams.WRAP_CONTENT);
                if(i==0){
                    layparams.leftMargin = Util.toDip(12);
                }else {
                    layparams.leftMargin = Util.toDip(5);
                }

                if(i==(newItems.size()-1)){
                    layparams.rightMargin= Util.toDip(12);
                }

                subscirbe1_sl_ll_layout.addView(view,layparams);
            }
        }
    }

}
