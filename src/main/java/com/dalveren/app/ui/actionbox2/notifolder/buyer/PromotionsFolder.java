/*
 * Singleton promotions folder with type 1 and route key "promotion". It fills in the strings, icon
 * and tracking name its base requires, keeps BuyerNotiFolder's open behavior and builds its own
 * list row. Because NotiFolder.isBuyerFolder tests for this class, it counts as a buyer folder
 * without overriding that method.
 */
package com.dalveren.app.ui.actionbox2.notifolder.buyer;

import android.content.Context;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.actionbox2.item.FolderItemView;
import com.dalveren.app.ui.actionbox2.item.FolderItemViewImpl;

import org.jetbrains.annotations.NotNull;

public final class PromotionsFolder extends BuyerNotiFolder {
    /**
     * Eagerly created shared instance.
     */
    @NotNull
    public static final PromotionsFolder INSTANCE = new PromotionsFolder();
    @NotNull
    public static final String KEY = "promotions";

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NamedFolder
    @NotNull
    public final String getKey() {
        return KEY;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getTitleRes() {
        return R.string.spp_notification_promotions_tile;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getEmptyTitleRes() {
        return R.string.spp_promotion_empty_title;
    }

    /**
     * Numeric folder type; it goes into the actionType extra and is the value NotiFolderRegistry
     * and isFolderType match on.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getType() {
        return 1;
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    @NotNull
    public final String getTrackingName() {
        return "ab_promo_list";
    }

    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    @NotNull
    public final String getRouteKey() {
        return "promotion";
    }

    /**
     * Replaces the base class's empty-folder icon.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final int getIconRes() {
        return R.drawable.ic_spp_notification_promotions;
    }

    /**
     * Builds a fresh row on each call: the title from getTitleRes, the subtitle from the
     * empty-state string, the promotions icon, no divider and no arrow.
     */
    @Override // com.dalveren.app.ui.actionbox2.notifolder.NotiFolder
    public final FolderItemView createFolderView(@NotNull Context context) {
        FolderItemViewImpl folderItemViewImpl = new FolderItemViewImpl(context);
        // Invoked directly because the view is constructed in code, not inflated from XML.
        folderItemViewImpl.onFinishInflate();
        folderItemViewImpl.setTitle(o0.t(getTitleRes()));
        folderItemViewImpl.setSubTitle(o0.t(getEmptyTitleRes()));
        folderItemViewImpl.setFolderIcon(getIconRes());
        folderItemViewImpl.setDivider(false);
        folderItemViewImpl.arrowVisible = false;
        // GONE rather than INVISIBLE, so the hidden arrow takes no space in the row.
        folderItemViewImpl.arrow.setVisibility(View.GONE);
        return folderItemViewImpl;
    }
}
