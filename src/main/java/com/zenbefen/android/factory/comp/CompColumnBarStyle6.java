/*
 * Builds style six of the column navigation bar: plain single-line TextView tabs and an inflated
 * cursor line, with tab widths set in initTagWidth. getiColumnBarItem and getiColumnBarCursor
 * return factories that the base class calls to create each tab and the cursor. These factories
 * read the font size, padding, colors and itemWidth from inherited fields. showColumnBar enables
 * item zoom and hides actionBar after the base setup.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle6.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

/**
 * 栏目导航：样式六
 */
public class CompColumnBarStyle6 extends CompColumnBarBaseView {
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle6(Context context) {
        super(context);
    }

    public static CompColumnBarStyle6 getInstance(Context context) {
        // Uses the application context, so views built here are not tied to the calling activity.
        return new CompColumnBarStyle6(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(CompColumnBarBase.IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    public CompColumnBarBase.IColumnBarCursor getiColumnBarCursor() {
        // Each getCursorView call inflates a fresh cursor and overwrites mCursorView and
        // mCursorLine, so those fields refer to the last cursor built.
        return new CompColumnBarBase.IColumnBarCursor() {
            @Override
            public View getCursorView() {
                mCursorView = LayoutInflater.from(mContext).inflate(
                        R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                mCursorLine.setBackgroundColor(cursorLineColor);

                RelativeLayout.LayoutParams linepar = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                linepar.height = cursorLineHeight;
                mCursorLine.setLayoutParams(linepar);

                return mCursorView;
            }
        };
    }

    @Override
    public CompColumnBarBase.IColumnBarItem getiColumnBarItem() {
        return new CompColumnBarBase.IColumnBarItem() {

            @Override
            public View getItemView(int position, TabData bean) {
                TextView textView = new TextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,columnFontSize);
                textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getColumnTextColor());

                // A positive itemWidth from initTagWidth fixes every tab's width; WRAP_CONTENT, a
                // negative constant, lets each tab size to its text.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }


    @Override
    public void showColumnBar() {
        super.showColumnBar();
        setColumnItemZoom(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    protected void initTagWidth() {
        //导航较少时强制平均分配
        columnAverage = tagsList.size() <= 4 ? true : columnAverage;
        if (columnAverage) {
            // Example: WIDTH 1080, extraWidthPixels 0, three tabs and maxCount 5 give num 3 and
            // itemWidth 360. The padding term is always 0 in this branch, and num must be above
            // zero for the division.
            int num = (maxCount >= tagsList.size()) ? tagsList.size() : maxCount;
            itemWidth = (Variable.WIDTH-extraWidthPixels) / num - (columnAverage ? 0 : (tagPading * 2));
            isHasFadeView = false;
        } else {
            // Uneven bars size each tab to its text and set isHasFadeView.
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }
}
