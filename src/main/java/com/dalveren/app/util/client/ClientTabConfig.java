/*
 * Static client tab settings, resolved once at class load. Loading therefore needs the
 * application's user component to exist.
 */
package com.dalveren.app.util.client;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.BuyerNotiFolder;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.ShopeePayUpdatesFolder;
import com.dalveren.app.ui.actionbox2.notifolder.buyer.PromotionsFolder;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ClientTabConfig {
    /**
     * Holds PromotionsFolder then ShopeePayUpdatesFolder, in that order.
     */
    @NotNull
    public static final List<BuyerNotiFolder> BUYER_NOTIFOLDERS = CollectionsKt.listOf(PromotionsFolder.INSTANCE, ShopeePayUpdatesFolder.INSTANCE);
    /**
     * Read once from the spp_app_config flag redirect_apprl_default_tab_is_home, with true passed
     * as the default. True gives "home" and false gives "me", and the value stays fixed for the
     * life of the loaded class.
     */
    @NotNull
    public static final String DEFAULT_TAB = ShopeeApplication.getInstance().userComponent.configManager()
            .getBoolean("spp_app_config", "redirect_apprl_default_tab_is_home", true) ? "home" : "me";
}
