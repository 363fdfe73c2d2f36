package com.zenbefen.android.library.rongim.bean;

/**
 * The kinds of notice in a live's group. PAUSE and RESUME tell that the host left and came back.
 */
public enum XXIMMessageNotifyType {
    LIKE, SCENE_EFFECT, ENTER_ROOM, ROOM_FOLLOW, ROOM_PRESENT, LEAVE_ROOM, FORCE_CLOSE, PAUSE, RESUME
}
