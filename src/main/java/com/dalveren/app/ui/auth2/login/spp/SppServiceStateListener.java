/*
 * Security-prompt callback for the SPP login layout: confirming does nothing, while cancelling
 * sends the user to SMS login through launchSmsLogin on the stored layout.
 */
package com.dalveren.app.ui.auth2.login.spp;

import com.ixbevo.merge_common.services.SecurityPromptManager;

public final class SppServiceStateListener implements SecurityPromptManager.PromptCallback
{

    public final SppLoginLayout target;

    public SppServiceStateListener(SppLoginView loginView) {
        target = loginView;
    }

    @Override
    public final void onConfirm() {
        // don't do anything
    }

    @Override
    public final void onCancel() {
        target.launchSmsLogin();
    }
}
