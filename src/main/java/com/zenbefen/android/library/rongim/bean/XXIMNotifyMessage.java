package com.zenbefen.android.library.rongim.bean;

/**
 * A notice in a live's group, such as a like or a forced close.
 */
public class XXIMNotifyMessage extends XXIMMessageContent {
    private final XXIMMessageNotifyType notifyType;

    public XXIMNotifyMessage(XXIMMessageNotifyType notifyType, String text) {
        super(XXIMMessageType.NOTIFY, text);
        this.notifyType = notifyType;
    }

    public XXIMMessageNotifyType getNotifyType() {
        return notifyType;
    }
}
