/*
 * Builds a BiometricPrompt.PromptInfo with no description, no explicit confirmation and a negative
 * button. androidx rejects a null or empty cancelText at build().
 */
package com.dalveren.app.ui.auth2.biometric;

import androidx.biometric.BiometricPrompt;

public final class PromptInfoFactory {
    public static BiometricPrompt.PromptInfo buildPromptInfo(String title, String subtitle, String cancelText) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(null)
                .setConfirmationRequired(false)
                .setNegativeButtonText(cancelText)
                .build();
    }
}
