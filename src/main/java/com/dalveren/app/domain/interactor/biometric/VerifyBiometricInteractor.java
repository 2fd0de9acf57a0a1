/*
 * doWork packs the five public fields into a VerifyBiometricRequest and runs it synchronously. It
 * posts BIOMETRIC_VERIFY_SUCCESS with the body's data, or BIOMETRIC_VERIFY_FAIL with the body's
 * error code, which is null when no body arrives or the call throws. init fills all five fields
 * and returns this, so setup and run can be chained in one expression.
 */
package com.dalveren.app.domain.interactor.biometric;

import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.data.biometric.VerifyBiometricRequest;
import com.dalveren.app.network.http.data.biometric.VerifyBiometricResponse;
import com.dalveren.app.util.EventBusHelper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class VerifyBiometricInteractor extends AbstractInteractor {

    @NotNull
    public final BiometricApi biometricApi;

    public long userId;

    public int verifyType;

    @NotNull
    public String verifyToken;

    @NotNull
    public String transactionId;

    @NotNull
    public String deviceId;

    public VerifyBiometricInteractor(@NotNull EventBusHelper dataManager,
                                     @NotNull BiometricApi biometricApi) {
        super(dataManager);
        this.biometricApi = biometricApi;
        // Empty-string defaults keep the @NotNull fields non-null until init overwrites them.
        this.verifyToken = "";
        this.transactionId = "";
        this.deviceId = "";
    }

    /**
     * Sets what the next run sends and returns this interactor, so the caller can run it at once.
     */
    @NotNull
    public final VerifyBiometricInteractor init(long userId, int verifyType, @NotNull String transactionId,
                                                @NotNull String deviceId, @NotNull String verifyToken) {
        this.userId = userId;
        this.verifyType = verifyType;
        this.transactionId = transactionId;
        this.deviceId = deviceId;
        this.verifyToken = verifyToken;
        return this;
    }

    @Override
    public final void doWork() {
        try {
            // The request takes userId, verifyType, verifyToken, transactionId and deviceId in
            // that order. This differs from init's parameter order, where verifyToken comes last.
            Response<VerifyBiometricResponse> resp = biometricApi.verifyBiometrics(
                    new VerifyBiometricRequest(this.userId,
                            this.verifyType,
                            this.verifyToken,
                            this.transactionId,
                            this.deviceId)
            ).execute();
            VerifyBiometricResponse body = resp.body();
            if (resp.isSuccessful() && body != null && body.isSuccess()) {
                dataManager.post("BIOMETRIC_VERIFY_SUCCESS", new BusEvent(body.getData()));
            } else {
                // A non-2xx status, a null body and a body reporting failure all land here; only
                // the last case supplies an error code.
                Integer errorCode = body != null ? body.errorCode : null;
                dataManager.post("BIOMETRIC_VERIFY_FAIL", new BusEvent(errorCode));
            }
        } catch (Throwable e) {
            // Exceptions still produce a FAIL event, with a null code, before being logged.
            dataManager.post("BIOMETRIC_VERIFY_FAIL", new BusEvent(null));
            AppLogger.d(e);
        }
    }

    @NotNull
    @Override
    public final String getInteractorName() {
        return "VerifyBiometricInteractor";
    }
}
