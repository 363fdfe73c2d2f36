/*
 * Shows danmaku text over a layer. addDanmaku builds a single-line TextView in the given size and
 * colour and places it in one of four rows. It animates the view from the layer's right edge to
 * one width past its left edge over DURATION ms, then removes it. getCurrentPosition is a clock
 * that starts when this object is made.
 */
package com.zenbefen.android.factory.danma;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

import java.util.Random;

/**
 * Danmaku over the video: each comment crosses its layer from right to left in its colour and is
 * removed. The colour is given as one of the rb_danmu_color_* ids; any other value draws white.
 */
public class DanmakuUtil {
    /**
     * Crossing time in ms; every comment moves two layer widths in 8 s, whatever its length.
     */
    private static final long DURATION = 8000;
    private final ViewGroup layer;
    private final long start = SystemClock.uptimeMillis();
    private final Random random = new Random();

    public DanmakuUtil(ViewGroup layer) {
        this.layer = layer;
    }

    /** The danmaku clock: ms since this danmaku layer started. */
    public long getCurrentPosition() {
        return SystemClock.uptimeMillis() - start;
    }

    public void addDanmaku(String content, int type, int padding, boolean isLive, boolean isSelf, long time, int textSizeSp, int colorId) {
        final TextView view = new TextView(layer.getContext());
        view.setText(content);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        view.setTextColor(color(colorId));
        view.setPadding(padding, padding, padding, padding);
        view.setSingleLine(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Picks row 0 to 3 at random, each row two text sizes apart in px. At 16 sp and density 2,
        // rows start at 0, 64, 128 or 192 px.
        lp.topMargin = random.nextInt(4) * (int) (textSizeSp * 2 * layer.getResources().getDisplayMetrics().density);
        layer.addView(view, lp);
        // The layer must already be laid out: with a width of 0, the text sits still at the left
        // for the whole duration.
        view.setTranslationX(layer.getWidth());
        view.animate().translationX(-layer.getWidth()).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each view when its animation ends keeps finished comments from piling
                // up in the layer.
                layer.removeView(view);
            }
        });
    }

    /**
     * Compares against resource ids, not colour values, so a colour int passed here draws white.
     */
    private static int color(int colorId) {
        if (colorId == R.id.rb_danmu_color_red) return Color.RED;
        if (colorId == R.id.rb_danmu_color_yellow) return Color.YELLOW;
        if (colorId == R.id.rb_danmu_color_blue) return Color.BLUE;
        if (colorId == R.id.rb_danmu_color_green) return Color.GREEN;
        return Color.WHITE;
    }
}
