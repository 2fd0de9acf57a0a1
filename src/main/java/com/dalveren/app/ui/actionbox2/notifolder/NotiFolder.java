/*
 * Base type for a notification folder. Subclasses supply its title and empty-state strings,
 * numeric type, tracking name, route key, list-row view and open intent. This class adds a default
 * icon and a shared way to reach the folder through the home screen, which builds its redirect
 * from the subclass's getRouteKey.
 */
package com.dalveren.app.ui.actionbox2.notifolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.actionbox2.item.FolderItemView;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.PromotionsFolder;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.util.UrlHelper;
import com.dalveren.navigator.routing.NavigationRoute;

import org.jetbrains.annotations.NotNull;

public abstract class NotiFolder implements NamedFolder {
    /**
     * Default icon, returned by getIconRes unless a subclass overrides that method.
     */
    public final int iconRes = R.drawable.ic_notifolder_empty;

    public abstract FolderItemView createFolderView(@NotNull Context context);

    public abstract int getEmptyTitleRes();

    public abstract int getTitleRes();

    public abstract int getType();

    @NotNull
    public abstract String getTrackingName();

    @NotNull
    public abstract String getRouteKey();

    public int getIconRes() {
        return this.iconRes;
    }

    /**
     * Opens the home screen and hands it a redirect to this folder. With route key "promotion" the
     * redirect extra is "home?apprl=" followed by
     * UrlHelper.encode("/native/NOTIFICATION_FOLDER?type=promotion"), so the whole inner path
     * travels as the single value of the outer apprl parameter.
     */
    @NotNull
    public final Intent createHomeIntent() {
        // Built on the application context, so no Activity is needed.
        Intent homeIntent = new Intent(ShopeeApplication.getInstance(), HomeActivity_.class);
        // If home is already in the task, CLEAR_TOP finishes the activities above it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        StringBuilder sb = new StringBuilder();
        sb.append("home?apprl=");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("/native/NOTIFICATION_FOLDER?type=");
        sb2.append(getRouteKey());
        sb.append(UrlHelper.encode(sb2.toString()));
        homeIntent.putExtra("redirect", sb.toString());
        return homeIntent;
    }

    public abstract Intent createIntent(Activity activity, NavigationRoute navigationRoute, JsonObject qVar, boolean z);

    /**
     * The base check is true only for PromotionsFolder; other subclasses override it when they
     * count as buyer folders.
     */
    public boolean isBuyerFolder() {
        return this instanceof PromotionsFolder;
    }
}
