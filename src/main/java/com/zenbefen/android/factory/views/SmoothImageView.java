/*
 * Animates a full-screen ImageView between a recorded on-screen rectangle and full screen, by
 * scaling and translating from its top-left pivot. setOriginalInfo() must be called first, because
 * the scale factors are the rectangle's size over the display's size. One animator drives both
 * directions, and the listener, if one is set, is told which mode finished.
 */
package com.zenbefen.android.factory.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * A full-screen picture that zooms in from, or out to, its rectangle on the screen before. The
 * listener hears STATE_TRANSFORM_IN (1) or STATE_TRANSFORM_OUT (2) when a zoom ends.
 */
public class SmoothImageView extends ImageView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;
    private int originalWidth, originalHeight, originalX, originalY;
    private TransformListener transformListener;

    public interface TransformListener {
        void onTransformComplete(int mode);
    }

    public SmoothImageView(Context context) {
        super(context);
        // With the pivot at the top-left corner, the translation equals the rectangle's origin and
        // scaling does not shift it.
        setPivotX(0);
        setPivotY(0);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    public void setOnTransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void transformIn() {
        transform(1f, 0f, STATE_TRANSFORM_IN);
    }

    public void transformOut() {
        transform(0f, 1f, STATE_TRANSFORM_OUT);
    }

    /** Animates from the original rectangle (fraction 1) to full screen (fraction 0), or back. */
    private void transform(float from, float to, final int mode) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: a rectangle 540 px wide on a display 1080 px wide gives scaleX 0.5.
        final float scaleX = (float) originalWidth / metrics.widthPixels;
        final float scaleY = (float) originalHeight / metrics.heightPixels;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // At f 1 the scale is scaleX, the rectangle's size, and at f 0 it is 1, full
                // screen; f 0.5 with scaleX 0.5 gives 0.75.
                setScaleX(1 + (scaleX - 1) * f);
                setScaleY(1 + (scaleY - 1) * f);
                // The translation moves in a straight line from the rectangle's origin at f 1 to
                // zero at f 0.
                setTranslationX(originalX * f);
                setTranslationY(originalY * f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so a listener set during the
                // animation is still told.
                if (transformListener != null) {
                    transformListener.onTransformComplete(mode);
                }
            }
        });
        animator.start();
    }
}
