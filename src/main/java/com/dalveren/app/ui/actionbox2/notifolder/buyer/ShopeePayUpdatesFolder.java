/*
 * Singleton folder with type 51 and route key "shopeepay_updates". Unlike PromotionsFolder it
 * builds no list row. Whatever activity it is opened from, it opens the action box directly and
 * never goes through the home redirect. It declares itself a buyer folder explicitly, since the
 * base check only recognises PromotionsFolder.
 */
package com.dalveren.app.ui.actionbox2.notifolder.buyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.ui.actionbox.ActionBoxActivity_;
import com.dalveren.app.ui.actionbox2.item.FolderItemView;
import com.dalveren.navigator.routing.NavigationRoute;

import org.jetbrains.annotations.NotNull;

public final class ShopeePayUpdatesFolder extends BuyerNotiFolder {
    @NotNull
    public static final ShopeePayUpdatesFolder INSTANCE = new ShopeePayUpdatesFolder();
    @NotNull
    public static final String KEY = "shopeepay_updates";

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NamedFolder
    @NotNull
    public final String getKey() {
        return KEY;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getTitleRes() {
        return R.string.spp_notification_page_tips;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getEmptyTitleRes() {
        return R.string.sp_no_wallet_yet;
    }

    /**
     * Compared against registry lookups, e.g. findByType(51) returns this folder when it is listed
     * in the buyer folder config.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getType() {
        return 51;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    @NotNull
    public final String getTrackingName() {
        return "ab_shopeepay_updates";
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    @NotNull
    public final String getRouteKey() {
        return "shopeepay_updates";
    }

    /**
     * Returns null, so callers that build rows from folders have to handle a null row for this
     * folder.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final FolderItemView createFolderView(@NotNull Context context) {
        return null;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final boolean isBuyerFolder() {
        return true;
    }

    /**
     * Replaces BuyerNotiFolder's branch on HomeActivity. The activity serves only as the Intent's
     * context, and the other arguments are ignored.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final Intent createIntent(Activity activity, NavigationRoute navigationRoute, JsonObject qVar, boolean z) {
        Intent intent = new Intent(activity, ActionBoxActivity_.class);
        intent.putExtra("actionType", getType());
        return intent;
    }
}
