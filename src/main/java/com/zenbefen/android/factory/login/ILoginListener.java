package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told when the member has signed in.
 */
public interface ILoginListener {
    void onLoginSuccess(Context context);
}
