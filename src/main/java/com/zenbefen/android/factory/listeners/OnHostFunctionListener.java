package com.zenbefen.android.factory.listeners;

import android.view.View;

/**
 * A host tool picked in the host function window: 0 beauty, 1 camera, 2 mirror, 3 mute, 4 flash.
 */
public interface OnHostFunctionListener {
    void OnFunction(View v, int position);
}
