package com.dalveren.app.data.viewmodel.noti;

/**
 * Payload of the noti badge event: the unread count of one action category, the total unread
 * count shown on the home tab, and the folder whose count changed (null when none did).
 * fromSppNoti marks updates that come from the SPP notification service.
 */
public final class NotiBadgeInfo {
    private final int actionCategory;
    private final int unreadCount;
    private final int totalUnreadCount;
    private final NotiFolderInfo updatedNotiFolder;
    private boolean fromSppNoti;

    public NotiBadgeInfo(int actionCategory, int unreadCount, int totalUnreadCount,
                         NotiFolderInfo updatedNotiFolder) {
        this.actionCategory = actionCategory;
        this.unreadCount = unreadCount;
        this.totalUnreadCount = totalUnreadCount;
        this.updatedNotiFolder = updatedNotiFolder;
    }

    public int getActionCategory() {
        return actionCategory;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getTotalUnreadCount() {
        return totalUnreadCount;
    }

    public NotiFolderInfo getUpdatedNotiFolder() {
        return updatedNotiFolder;
    }

    public boolean isFromSppNoti() {
        return fromSppNoti;
    }

    public void setFromSppNoti(boolean fromSppNoti) {
        this.fromSppNoti = fromSppNoti;
    }

    @Override
    public String toString() {
        return "NotiBadgeInfo(actionCategory=" + actionCategory + ", unreadCount=" + unreadCount
                + ", totalUnreadCount=" + totalUnreadCount + ", updatedNotiFolder=" + updatedNotiFolder
                + ", fromSppNoti=" + fromSppNoti + ')';
    }
}
