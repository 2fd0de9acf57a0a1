/*
 * Handles the result of the server-side call that opens biometrics. Success and every error except
 * raw 102005 go straight to the opening flow's callback. Raw 102005 instead triggers a
 * verification through AuthManager restricted to method 1; on success, openBiometric is retried
 * with the new secure token, the same user id, public key and scenario.
 */
package com.dalveren.dalnezo.auth.biometric;

import com.dalveren.dalnezo.auth.AuthManager;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyInfo;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.dalnezo.auth.util.AuthTracker;

import java.util.ArrayList;

public final class AuthFallbackCallback implements BiometricCallback<OpenResult> {
    public final BiometricVerifyCallback context;

    public AuthFallbackCallback(final BiometricVerifyCallback ctx) {
        this.context = ctx;
    }

    @Override
    public final void onSuccess(OpenResult result) {
        this.context.flow.callback.onSuccess(result);
    }

    @Override
    public final void onError(int rawError, int normalizedError, String message, String detail) {
        if (rawError == 102005) {
            AuthTracker.trackBioAuthResult(this.context.flow.openInfo.generateTrackData(), rawError, message);
            // Builds a fresh VerifyInfo from the open request's tracking data and a scenario taken
            // from getScenarioWithDefault with a fixed id, limiting the method list to the single
            // code 1.
            VerifyInfo info = new VerifyInfo();
            info.scenario = this.context.flow.openInfo.getScenarioWithDefault("c3782f07-d72a-4f58-93d0-111ff20a38ad");
            info.trackingData = this.context.flow.openInfo.trackingData;
            ArrayList<Integer> authMethods = new ArrayList<>();
            authMethods.add(1);
            info.authMethods = authMethods;
            // The retry passes context.flow.callback directly, so a second openBiometric failure
            // reaches the caller without going through this fallback again.
            AuthManager.INSTANCE.authService.verify(this.context.flow.activity, info, new ICallback() {
                @Override
                public void onSuccess(Object object) {
                    // The cast assumes verify delivers a VerifyResult; its secureToken replaces
                    // the token from the open request.
                    VerifyResult verifyResult = (VerifyResult) object;
                    context.flow.helper.biometricCore.openBiometric(
                            context.userId, verifyResult.secureToken, context.publicKey,
                            context.flow.openInfo.scenario, context.flow.callback);
                }

                @Override
                public void onError(int rawError, int normalizedError, String message, String detail) {
                    context.flow.callback.onError(rawError, normalizedError, message, detail);
                }
            });
        } else {
            this.context.flow.callback.onError(rawError, normalizedError, message, detail);
        }
    }
}
