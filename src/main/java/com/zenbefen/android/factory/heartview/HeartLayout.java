/*
 * Each addHeart call adds a new round colored view at the bottom center and starts a
 * ViewPropertyAnimator that lifts, drifts and fades it over 2.5 seconds. The end listener removes
 * the view, so finished hearts don't pile up.
 */
package com.zenbefen.android.factory.heartview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Random;

/**
 * Floating hearts: each added heart rises from the bottom with a little sway, fades out and is
 * removed.
 */
public class HeartLayout extends FrameLayout {
    private static final long DURATION = 2500;
    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final View heart = new View(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        heart.setBackground(shape);
        // 24 dp in pixels, e.g. 48 px at density 2.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // At least eight heart sizes, so a heart still rises when the layout has no height yet;
        // the drift is random within 1.5 sizes either side.
        float rise = Math.max(getHeight(), size * 8);
        heart.animate().translationY(-rise).translationX((random.nextFloat() - 0.5f) * size * 3)
                .alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
