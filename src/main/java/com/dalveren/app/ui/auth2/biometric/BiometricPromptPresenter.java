/*
 * Holds the interactors and the login store that a biometric prompt works with, plus state for one
 * prompt: the prompt activity, a request id and a start time. Enabling sends a token through
 * EnableBiometricInteractor, and normalizeErrorCode folds any error code into a small fixed set.
 */
package com.dalveren.app.ui.auth2.biometric;

import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.domain.interactor.biometric.EnableBiometricInteractor;
import com.dalveren.app.domain.interactor.biometric.InitVerifyBiometricInteractor;
import com.dalveren.app.domain.interactor.biometric.VerifyBiometricInteractor;

import org.jetbrains.annotations.NotNull;

public final class BiometricPromptPresenter {

    @NotNull
    public final EnableBiometricInteractor authInteractor;

    @NotNull
    public final InitVerifyBiometricInteractor biometricInteractor;

    @NotNull
    public final VerifyBiometricInteractor statusInteractor;

    @NotNull
    public final UserLoginStore userLoginStore;

    @NotNull
    public final BiometricEventRegistrar handler;

    public BiometricPromptActivity activity;

    @NotNull
    public String requestId;

    public long startTime;

    public BiometricPromptPresenter(
            @NotNull EnableBiometricInteractor authInteractor,
            @NotNull InitVerifyBiometricInteractor biometricInteractor,
            @NotNull VerifyBiometricInteractor statusInteractor,
            @NotNull UserLoginStore userLoginStore
    ) {
        this.authInteractor = authInteractor;
        this.biometricInteractor = biometricInteractor;
        this.statusInteractor = statusInteractor;
        this.userLoginStore = userLoginStore;
        // The registrar receives this presenter, so it can reach the fields set above.
        this.handler = new BiometricEventRegistrar(this);
        // Starts empty rather than null; activity and startTime stay null and 0 here.
        this.requestId = "";
    }

    /**
     * Sends the new public key to the server; BiometricEventRegistrar hears the result.
     */
    public final void enableBiometric(@NotNull String token) {
        // The token is stored on the shared interactor before it runs, so each call overwrites the
        // previous token.
        authInteractor.token = token;
        authInteractor.executeAndTrace();
    }

    public static int normalizeErrorCode(Integer code) {
        // Keeps only 12309001, 12309002 and 12309003. Null or any other code, for example 500,
        // becomes -10000001.
        return (code != null && code == 12309001) ? 12309001 :
                (code != null && code == 12309002) ? 12309002 :
                        (code != null && code == 12309003) ? 12309003 : -10000001;
    }
}
