/*
 * Shared open behavior for buyer folders: when opened from the home screen, a folder goes straight
 * to the action box; when opened from anywhere else, it goes through the home intent so the home
 * screen performs the redirect.
 */
package com.dalveren.app.ui.actionbox2.notifolder.buyer;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.app.ui.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.navigator.routing.NavigationRoute;

import org.jetbrains.annotations.NotNull;

public abstract class BuyerNotiFolder extends NotiFolder {
    @NotNull
    public final String tabKey = "my_notifications_tab";

    /**
     * Only the activity is used; the route, JSON and flag arguments are ignored. A null activity
     * fails the instanceof check and also gets the home intent.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public Intent createIntent(Activity activity, NavigationRoute navigationRoute, JsonObject qVar, boolean z) {
        if (activity instanceof HomeActivity) {
            Intent intent = new Intent(activity, ActionBoxActivity_.class);
            // Carries the folder's numeric type, e.g. 1 for PromotionsFolder.
            intent.putExtra("actionType", getType());
            return intent;
        }
        Intent createHomeIntent = createHomeIntent();
        return createHomeIntent;
    }
}
