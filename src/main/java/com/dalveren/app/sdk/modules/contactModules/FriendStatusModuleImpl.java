package com.dalveren.app.sdk.modules.contactModules;

import com.dalveren.friendcommon.external.module.FriendStatusModule;
import com.dalveren.friends.bizcommon.logger.Logger;

/**
 * The app side of friend status, the fourth module Friend.start registers with the friend SDK.
 * The friend SDK calls these when its badge counts change (FriendPreference holds the counts,
 * GetChatBadgeCountInfoHelper reads them); nothing in the tree shows how the app's chat tab
 * draws them, so each call only logs that it was asked.
 */
public final class FriendStatusModuleImpl implements FriendStatusModule {
    private static final String TAG = "FriendStatusModule";

    @Override
    public void refreshBadges() {
        Logger.log(TAG, "refreshBadges");
    }

    @Override
    public void updateTabBadge() {
        Logger.log(TAG, "updateTabBadge");
    }

    @Override
    public void refreshTabBadge() {
        Logger.log(TAG, "refreshTabBadge");
    }

    @Override
    public void updateCircleBadge() {
        Logger.log(TAG, "updateCircleBadge");
    }

    @Override
    public void updateNumberBadge() {
        Logger.log(TAG, "updateNumberBadge");
    }

    @Override
    public void refreshChatCount() {
        Logger.log(TAG, "refreshChatCount");
    }

    @Override
    public void refreshChatListStatusTabBadge() {
        Logger.log(TAG, "refreshChatListStatusTabBadge");
    }
}
