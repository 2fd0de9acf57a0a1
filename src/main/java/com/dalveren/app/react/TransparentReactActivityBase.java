/*
 * Gives ReactActivity3 pages the same orientation, transition and tracking rules as
 * ReactActivityBase. The constructor reads the transparency flag once from the user component's
 * config, with false as fallback, and builds the provider that getPageTracking returns.
 * applyScreenOrientation turns the orientation field into an Android orientation request.
 * Transition animations are skipped for the transfer page.
 */
package com.dalveren.app.react;

import android.content.pm.ActivityInfo;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.common.utils.page.PageTrackingInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider;

import org.jetbrains.annotations.NotNull;

public class TransparentReactActivityBase extends ReactActivity3 {
    public int orientation = 0; // 0 == unspecified, 1 == portrait, others as landscape
    public PageTrackingInfoProvider pageTrackingHolder;
    public boolean isTransparent = false;

    public TransparentReactActivityBase() {
        this.isTransparent = ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBoolean("spp_toggle-android", "react_transparent_activity_is_transparent", false);
        this.pageTrackingHolder = new PageTrackingInfoProvider() {
            @NotNull
            @Override
            public final PageTrackingInfo getPageTrackingInfo() {
                // Built on each call from the current fields. With no bundle name the result is
                // the fixed prefix plus the module name, while bundle "mall" and module "HOME"
                // give "mall/HOME".
                return new PageTrackingInfo(TransparentReactActivityBase.this.bundleName == null ? "shopee/" + moduleName :
                    TransparentReactActivityBase.this.bundleName + "/" + moduleName,
                        isTransparent);
            }
        };
    }

    @Override
    public final void applyScreenOrientation() {
        try {
            int value;
            // For example, 0 gives unspecified, 1 gives portrait, and 2 or -1 give landscape.
            switch (orientation) {
                case 0 :
                    value = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    break;
                case 1 :
                    value = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default :
                    value = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
            // An IllegalStateException from the platform leaves the current orientation in place.
            setRequestedOrientation(value);
        } catch (IllegalStateException ignored) {
            // ignored
        }
    }

    @Override
    public final void overridePendingTransition(int enterAnim, int exitAnim) {
        // No transition animation for the transfer page
        if (!moduleName.equals("TRANSFER_PAGE")) {
            super.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    @Override
    public final PageTrackingInfoProvider getPageTracking() {
        return pageTrackingHolder;
    }
}
