/*
 * Activity-result handler for the prompt flow. RESULT_OK (-1) restarts authentication; any other
 * code, such as a cancel (0), finishes the prompt activity with the error mapped from 7.
 */
package com.dalveren.app.ui.auth2.biometric;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class PromptResultCallback implements ActivityResultCallback {
    public final BiometricPromptActivity activity;

    public PromptResultCallback(BiometricPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object o) {
        ActivityResult result = (ActivityResult) o;

        boolean isEnrolled = result.getResultCode() == -1;
        if (isEnrolled) {
            activity.startAuthentication(false);
        } else {
            activity.finishWithError(activity.mapErrorCode(7));
        }
    }
}
