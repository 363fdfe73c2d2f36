/*
 * Fills the comment rows of a ListView from the CommentBean items held by DataListAdapter, reusing
 * a recycled row when one is given. setBundleData records which content the comments belong to,
 * while getView only reads the beans.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.util.DataConvertUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * The comment rows of a content: avatar, name, time and text of each {@link CommentBean}.
 */
public class NewCommentListAdapter extends DataListAdapter {
    private final Context mContext;
    private String sign;
    private String contentId;
    private String appUniqueid;
    private String modUniqueid;
    private String title;

    public NewCommentListAdapter(Context context, DataRequestUtil dataRequestUtil, String sign, FinalDb fdb) {
        mContext = context;
        this.sign = sign;
    }

    /** The content the comments belong to. */
    public void setBundleData(String sign, String columnId, String contentId, String appUniqueid, String modUniqueid,
                              String contentFromid, String title, String outlink) {
        this.sign = sign;
        this.contentId = contentId;
        this.appUniqueid = appUniqueid;
        this.modUniqueid = modUniqueid;
        this.title = title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout, so a row is inflated only when none is passed;
        // every field is then set again so that no old comment shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, parent, false);
        }
        // Items must be CommentBean, because appendData accepts any list and this cast fails on
        // anything else.
        CommentBean bean = (CommentBean) items.get(position);
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), (ImageView) convertView.findViewById(R.id.comment_avatar),
                R.drawable.contribute2_user_default_icon, 0, 0);
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(
                TextUtils.isEmpty(bean.getUsername()) ? mContext.getString(R.string.user_other) : bean.getUsername());
        // create_time is read as seconds, and an unparsable value falls back to 0. The 1000L makes
        // the product a long: 1500000000 seconds times 1000 is 1,500,000,000,000 ms, far past the
        // int range. A zero result leaves the time text empty instead of showing the epoch.
        long time = ConvertUtils.toInt(bean.getCreate_time(), 0) * 1000L;
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(
                time > 0 ? DataConvertUtil.timestampToString(time, "yyyy-MM-dd HH:mm") : "");
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(bean.getContent());
        return convertView;
    }
}
