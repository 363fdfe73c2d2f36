/*
 * Holds one group message, with its group, sender and content fixed at construction. toString
 * reads the type and text from the content, so a message needs a non-null content to be printed.
 */
package com.zenbefen.android.library.rongim.bean;

/**
 * A message received in a live's group.
 */
public class XXIMMessage {
    private final String groupId;
    private final String senderId;
    private final XXIMMessageContent content;

    public XXIMMessage(String groupId, String senderId, XXIMMessageContent content) {
        this.groupId = groupId;
        this.senderId = senderId;
        this.content = content;
    }

    public XXIMMessageContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XXIMMessage{group=" + groupId + ", sender=" + senderId + ", type=" + content.getType() + ", text=" + content.getText() + "}";
    }
}
