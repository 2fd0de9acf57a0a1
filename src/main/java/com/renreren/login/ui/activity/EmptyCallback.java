/*
 * Prompt callback that does nothing on either confirm or cancel. It serves callers that must pass
 * a callback but need no reaction.
 */
package com.renreren.login.ui.activity;

import com.ixbevo.merge_common.services.SecurityPromptManager;

public final class EmptyCallback implements SecurityPromptManager.PromptCallback {
    public EmptyCallback() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
