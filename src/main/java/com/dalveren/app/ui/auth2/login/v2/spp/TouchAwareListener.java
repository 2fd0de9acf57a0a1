/*
 * On any user interaction with the touch-aware layout, marks the welcome view's shared view model
 * as user-interactive; the flag is only set here, never cleared.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import com.ixbevo.login.common.ui.TouchAwareFrameLayout;

public final class TouchAwareListener implements TouchAwareFrameLayout.UserInteractListener {
    public final SppWelcomeView presenter;

    public TouchAwareListener(SppWelcomeView view) {
        this.presenter = view;
    }

    @Override
    public final void onUserInteract() {
        SppWelcomeView.commonViewModelOf(presenter).userInteractive = true;
    }
}
