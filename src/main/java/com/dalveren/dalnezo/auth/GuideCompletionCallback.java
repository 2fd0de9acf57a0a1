package com.dalveren.dalnezo.auth;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.param.GuideResult;

/**
 * Callback kept by the biometric helper while the biometric guide screen is shown.
 * Success is reported as an empty GuideResult; errors are delegated to the owner's callback.
 */
public final class GuideCompletionCallback implements ICallback<Void> {

    public final BiometricGuideCallback parent;

    public GuideCompletionCallback(BiometricGuideCallback parent) {
        // Results go to the callback held by the parent's owner, so the caller of the
        // PasswordSetCheckCallback receives them.
        this.parent = parent;
    }

    @Override
    public void onSuccess(Void t) {
        // report an empty auth module GuideResult
        parent.owner.callback.onSuccess(new GuideResult());
    }

    @Override
    public void onError(int err_code, int subCode, String err_des, String extra) {
        // Code, subCode and message pass through unmapped, unlike the default branch in
        // BiometricGuideCallback.onError.
        parent.owner.callback.onError(err_code, subCode, err_des, extra);
    }
}
