/*
 * Activity-result handler that ignores the returned result and its code and restarts
 * authentication on the prompt activity with false.
 */
package com.dalveren.app.ui.auth2.biometric;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PromptDismissCallback implements ActivityResultCallback {
    public final BiometricPromptActivity activity;

    public PromptDismissCallback(BiometricPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;
        activity.startAuthentication(false);
    }
}
