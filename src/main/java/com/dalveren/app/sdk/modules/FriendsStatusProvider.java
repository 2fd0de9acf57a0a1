/*
 * Reads friends-status badge data from two per-user SharedPreferences files and packs it into a
 * ContactPref for the SDK. Both file names end in the current user id, so each account keeps its
 * own counts.
 */
package com.dalveren.app.sdk.modules;

import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sdk.modules.app.contact.ContactPref;

import org.jetbrains.annotations.NotNull;

public final class FriendsStatusProvider {
    public FriendsStatusProvider() {
        // Builds a ContactSyncManager without keeping a reference; any effect comes from that
        // constructor alone.
        new ContactSyncManager();
    }


    @NotNull
    public static ContactPref createFriendsStatus() {
        // For user id 42 the file is named "chat_badge_store_42"; the app_status_ file below
        // follows the same pattern.
        SharedPreferences prefs = ShopeeApplication.getDefaultPreferences(
                new StringBuilder("chat_badge_store_")
                        .append(ShopeeApplication.getInstance().userComponent.getUserInfo().getUserId())
                        .toString()
        );
        SharedPreferences appstatusPrefs = ShopeeApplication.getDefaultPreferences(
                new StringBuilder("app_status_")
                        .append(ShopeeApplication.getInstance().userComponent.getUserInfo().getUserId())
                        .toString()
        );
        // Unset counts and timestamps read as 0 and the seen flag as false, so a new user has no
        // unread items.
        int unreadFeedCount = prefs.getInt("friends_status_unread_status", 0);
        int unreadChatCount = prefs.getInt("friends_status_unread_interactions", 0);
        long feedTimestamp = prefs.getLong("friends_status_last_updated_timestamp", 0);
        long chatTimestamp = prefs.getLong("friends_status_interaction_last_updated_timestamp", 0);
        boolean isStatusChatTabSeen = appstatusPrefs.getBoolean("isStatusChatTabSeen", false);
        // Arguments must follow ContactPref's order: feed count, chat count, feed time, chat time,
        // seen flag.
        ContactPref pref = new ContactPref(
                unreadFeedCount,
                unreadChatCount,
                feedTimestamp,
                chatTimestamp,
                isStatusChatTabSeen
        );
        return pref;
    }
}
