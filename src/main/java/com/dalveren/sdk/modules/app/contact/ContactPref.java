package com.dalveren.sdk.modules.app.contact;

/**
 * The friend status counters the app keeps for the logged-in user: unread statuses and
 * interactions, when each last changed, and whether the status chat tab was seen.
 */
public final class ContactPref {
    public final int unreadFeedCount;
    public final int unreadChatCount;
    public final long feedTimestamp;
    public final long chatTimestamp;
    public final boolean isStatusChatTabSeen;

    public ContactPref(int unreadFeedCount, int unreadChatCount, long feedTimestamp,
            long chatTimestamp, boolean isStatusChatTabSeen) {
        this.unreadFeedCount = unreadFeedCount;
        this.unreadChatCount = unreadChatCount;
        this.feedTimestamp = feedTimestamp;
        this.chatTimestamp = chatTimestamp;
        this.isStatusChatTabSeen = isStatusChatTabSeen;
    }
}
