/*
 * Singleton DeepLinkBaseHandler for short links. matches accepts an intent only when the parallel
 * short-link config flag is on and the intent's data passes ShortLinkResolver's short-link check.
 * isValidRoute accepts only routes that report themselves valid. handleRoute records the RN page
 * name on SplashOverlayViewManager, then starts home with the URL through HomeRouter.
 */
package com.dalveren.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.util.redirect.ShortLinkResolver;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class UlsDeepLinkHandler extends DeepLinkBaseHandler {
    @NotNull
    public static final UlsDeepLinkHandler INSTANCE = new UlsDeepLinkHandler();
    public static final boolean enabledUlsOpt;

    static {
        boolean centralisedPromotion = DeepLinkConfig.enableCentralisedPromotion;
        // Copied from DeepLinkConfig at class load, so it keeps one value while the class stays
        // loaded.
        enabledUlsOpt = DeepLinkConfig.enabledParallelProcessingShortLink;
    }

    @Override
    public final boolean isValidRoute(@NotNull NavigationRoute navigationRoute) {
        if (!navigationRoute.isValid()) {
            Logger2.debug("DeepLinkUlsOpt", " apprlValue is invalid");
            return false;
        }
        return true;
    }

    /**
     * A null intent passes null data to the short-link check. Each rejection logs its reason under
     * DeepLinkUlsOpt before returning false.
     */
    @Override
    public final boolean matches(Intent intent) {
        if (!enabledUlsOpt) {
            Logger2.debug("DeepLinkUlsOpt", " isEnable=false");
            return false;
        }
        if (!ShortLinkResolver.isShopeePayUrl(intent != null ? intent.getData() : null)) {
            Logger2.debug("DeepLinkUlsOpt", " is not a short link");
            return false;
        }
        return true;
    }

    @Override
    public final void handleRoute(@NotNull Activity activity, @NotNull Intent originIntent, @NotNull Uri originUri, @NotNull String currentUri, @NotNull NavigationRoute navigationRoute, String rnPageName) {
        SplashOverlayViewManager.updateJumpFlag(rnPageName);
        HomeRouter.startHomeWithUrl(activity, originIntent, originUri, currentUri, false, false, true, 0);
    }
}
