/*
 * Reacts to tab events for the login card and does nothing for authenticated users. onTabResumed
 * cancels any queued expand; on the home or me tab with the card visible, it also clears
 * tabSelected and collapses the card with animation. refreshIfVisible, under the same tab and
 * visibility conditions, calls scheduleShow to expand the card after the delay.
 */
package com.dalveren.app.ui.home;

import android.view.View;

import com.renreren.common.thread.MainThreadPoster;

public final class LoginCardTabListener {

    public final HomeLoginCardDelegate delegate;

    public LoginCardTabListener(HomeLoginCardDelegate delegate) {
        this.delegate = delegate;
    }

    public final void onTabResumed() {
        if (com.dalveren.app.ui.auth2.spp.SppAuthManager2.Companion.getInstance().isSppAuthenticated()) {
            return;
        }
        // Cancelled whatever the tab, so a pending expand cannot reopen the card after this
        // collapse; pendingRefresh is left as it was.
        MainThreadPoster.getInstance().cancel(delegate.showCardRunnable);

        String currentTab = delegate.host.getCurrentTabId();

        if ("home".equalsIgnoreCase(currentTab) || "me".equalsIgnoreCase(currentTab)) {
            if (delegate.loginCardView != null && delegate.loginCardView.getVisibility() == View.VISIBLE) {
                delegate.tabSelected = false;
                delegate.animateCard(false, true);
            }
        }
    }

    public final void refreshIfVisible() {
        if (com.dalveren.app.ui.auth2.spp.SppAuthManager2.Companion.getInstance().isSppAuthenticated()) {
            return;
        }
        String tab = delegate.host.getCurrentTabId();
        if ("home".equalsIgnoreCase(tab) || "me".equalsIgnoreCase(tab)) {
            if (delegate.loginCardView != null && delegate.loginCardView.getVisibility() == View.VISIBLE) {
                delegate.scheduleShow();
            }
        }
    }
}
