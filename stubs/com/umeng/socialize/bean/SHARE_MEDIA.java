package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA: the platforms a user can sign in with. */
public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
