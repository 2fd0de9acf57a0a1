/*
 * Reports whether authentication is needed and shows a prompt; its callback receives either
 * confirm or cancel. Cancelable and token go along with the request.
 */
package com.ixbevo.merge_common.services;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface SecurityPromptManager {
    boolean isAuthRequired();

    void showPrompt(
            @NotNull Activity activity,
            boolean cancelable,
            @NotNull PromptCallback callback,
            String token);

    interface PromptCallback {
        void onConfirm();

        void onCancel();
    }
}
