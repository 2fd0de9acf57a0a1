/*
 * Security-prompt callback for the welcome view: a confirm leaves the view as it is, and a cancel
 * makes the stored view open the login page through openLoginPage.
 */
package com.dalveren.app.ui.auth2.login.spp;

import com.ixbevo.merge_common.services.SecurityPromptManager;

public final class SppServiceStateObserver implements SecurityPromptManager.PromptCallback
{
    public final SppWelcomeView target;

    public SppServiceStateObserver(ShopeePayLoginView welcomeView) {
        target = welcomeView;
    }

    @Override
    public final void onConfirm() {
        // don't do anything
    }

    @Override
    public final void onCancel() {
        target.openLoginPage();
    }
}
