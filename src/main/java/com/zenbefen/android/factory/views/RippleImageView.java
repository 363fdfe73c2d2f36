/*
 * An ImageView whose startWaveAnimation() plays one 400 ms pulse: it grows to 1.3 times its size
 * and fades to half alpha, then returns to normal size and full alpha.
 */
package com.zenbefen.android.factory.views;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The combo send button's image: each send sends one wave over it.
 */
public class RippleImageView extends ImageView {

    public RippleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWaveAnimation() {
        // Each call starts a new animator, so calls made during a running pulse overlap it.
        ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f), PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f))
                .setDuration(400).start();
    }
}
