package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.ViewGroup;

import com.zenbefen.android.facroty.mixliststyle1.R;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * A waterfall cell, style 1: the image at the column's width and at the item image's own
 * proportions (square when they are unknown), the title under it.
 */
public class WaterfallFlowView extends BaseItemView {
    private int imgWidth;

    public WaterfallFlowView(Context context) {
        this(context, R.layout.mix_waterfall_item);
    }

    protected WaterfallFlowView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public static BaseItemView getInstance(Context context) {
        return new WaterfallFlowView(context);
    }

    /** Half of the screen less the page's 5dp sides and the cell's 5dp margins. */
    @Override
    public void setImageSize() {
        imgWidth = (Variable.WIDTH - Util.toDip(10)) / 2 - Util.toDip(10);
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBean) {
        NewsBean bean = (NewsBean) itemBean;
        ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
        lp.width = imgWidth;
        lp.height = bean.getImgWidth() > 0 ? imgWidth * bean.getImgHeight() / bean.getImgWidth() : imgWidth;
        holder.img.setLayoutParams(lp);
        super.setData(holder, itemBean);
    }
}
