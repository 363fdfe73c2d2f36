package com.zenbefen.android.library.rongim.bean;

/**
 * The content of a group message: its type and its text.
 */
public class XXIMMessageContent {
    private final XXIMMessageType type;
    private final String text;

    public XXIMMessageContent(XXIMMessageType type, String text) {
        this.type = type;
        this.text = text;
    }

    public XXIMMessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
