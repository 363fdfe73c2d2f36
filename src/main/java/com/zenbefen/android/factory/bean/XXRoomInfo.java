package com.zenbefen.android.factory.bean;

/**
 * A live room and the IM group that carries its messages.
 */
public class XXRoomInfo {
    private String groupId;
    private String roomId;

    public String getGroupId() { return groupId; }
    public String getRoomId() { return roomId; }
}
