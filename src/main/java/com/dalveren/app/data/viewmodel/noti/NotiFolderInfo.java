package com.dalveren.app.data.viewmodel.noti;

/** The unread count of one notification folder, by folder id. */
public final class NotiFolderInfo {
    private final int notiFolderId;
    private final int unreadCount;

    public NotiFolderInfo(int notiFolderId, int unreadCount) {
        this.notiFolderId = notiFolderId;
        this.unreadCount = unreadCount;
    }

    public int getNotiFolderId() {
        return notiFolderId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String toString() {
        return "NotiFolderInfo(notiFolderId=" + notiFolderId + ", unreadCount=" + unreadCount + ')';
    }
}
