/*
 * One-shot pre-draw hook that logs an impression of the login card. On its first pre-draw it
 * unregisters itself, then logs an impression event only if the card is still visible. The event's
 * page type follows the tab the listener was created for. It always returns true, so the frame is
 * never held back.
 */
package com.dalveren.app.ui.home;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;

public final class LoginCardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final HomeLoginCardDelegate delegate;
    public final String tab;

    public LoginCardPreDrawListener(HomeLoginCardDelegate delegate, String tab) {
        this.delegate = delegate;
        this.tab = tab;
    }

    @Override
    public final boolean onPreDraw() {
        if (delegate.loginCardView != null) {
            delegate.loginCardView.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        if (delegate.loginCardView == null
                || delegate.loginCardView.getVisibility() != View.VISIBLE) {
            return true;
        }

        String tab = this.tab;
        String pageType = null;
        if ("home".equalsIgnoreCase(tab)) {
            pageType = "shopee_pay_homepage";
        } else {
            pageType = "shopee_pay_me_page";
        }

        Info.InfoBuilder infoBuilder = Info.InfoBuilder.builder()
                .withPageType(pageType)
                .withPageSection("welcome_bottom_sheet")
                .withTargetType("welcome_bottom_sheet");

        Info info2 = Info.impression(infoBuilder, (com.google.gson.JsonObject) null);

        TrackingEvent trackingEvent = new TrackingEvent(info2);
        UserActionV3.create(trackingEvent).log();

        return true;
    }
}
