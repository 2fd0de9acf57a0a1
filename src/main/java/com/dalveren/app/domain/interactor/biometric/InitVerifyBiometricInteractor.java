/*
 * Asks the biometric API to start a verification for userId and verifyType, both public fields
 * read when doWork builds the request. On HTTP success with a body reporting success, it posts
 * BIOMETRIC_INIT_VERIFY_SUCCESS carrying the body's data. On any other response it posts
 * BIOMETRIC_INIT_VERIFY_FAIL with the body's error code, or null when there is no body. A thrown
 * error posts the same FAIL event with null and is logged.
 */
package com.dalveren.app.domain.interactor.biometric;

import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.data.biometric.InitVerifyBiometricRequest;
import com.dalveren.app.network.http.data.biometric.InitVerifyBiometricResponse;
import com.dalveren.app.util.EventBusHelper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class InitVerifyBiometricInteractor extends AbstractInteractor {

    @NotNull
    public final BiometricApi biometricApi;
    /**
     * Both default to 0 and have no setter here, so they are sent as 0 unless assigned directly
     * before doWork runs.
     */
    public long userId;
    public int verifyType;

    public InitVerifyBiometricInteractor(@NotNull EventBusHelper dataManager,
                                         @NotNull BiometricApi biometricApi) {
        super(dataManager);
        this.biometricApi = biometricApi;
    }

    @Override
    public final void doWork() {
        try {
            Response<InitVerifyBiometricResponse> resp = this.biometricApi.initVerifyBiometrics(
                    new InitVerifyBiometricRequest(this.userId, this.verifyType)).execute();
            InitVerifyBiometricResponse body = resp.body();
            if (resp.isSuccessful() && body != null && body.isSuccess()) {
                dataManager.post("BIOMETRIC_INIT_VERIFY_SUCCESS", new BusEvent(body.getData()));
            } else {
                Integer errorCode = body != null ? body.errorCode : null;
                dataManager.post("BIOMETRIC_INIT_VERIFY_FAIL", new BusEvent(errorCode));
            }
        } catch (Throwable e) {
            dataManager.post("BIOMETRIC_INIT_VERIFY_FAIL", new BusEvent(null));
            AppLogger.d(e);
        }
    }

    @NotNull
    @Override
    public final String getInteractorName() {
        return "InitVerifyBiometricInteractor";
    }
}
