package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zenbefen.android.factory.heartview.HeartLayout;

import java.util.Random;

/**
 * The hearts of the live screens, each in one of a few bright colours.
 */
public class SpotFavorLayout extends HeartLayout {
    private static final int[] COLORS = {Color.rgb(255, 97, 146), Color.rgb(255, 183, 77), Color.rgb(77, 182, 255), Color.rgb(129, 199, 132)};
    private final Random random = new Random();

    public SpotFavorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        addHeart(COLORS[random.nextInt(COLORS.length)]);
    }
}
