/*
 * Answers a security prompt: confirming does nothing, while cancelling sends the welcome view on
 * to its login and sign-up flow.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import com.ixbevo.merge_common.services.SecurityPromptManager;

public final class ServiceStatusListener implements SecurityPromptManager.PromptCallback {
    public final SppWelcomeView presenter;

    public ServiceStatusListener(SppWelcomeView presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onConfirm() {
        // No operation
    }

    @Override
    public final void onCancel() {
        presenter.launchLoginSignUp();
    }
}
