package com.zenbefen.android.factory.login;

import android.content.Context;

public interface ILoginListener {
    void onLoginSuccess(Context mContext);
}
