/*
 * Sends the stored token to the biometric enable endpoint synchronously and reports the outcome on
 * the event bus. It posts BIOMETRIC_ENABLE_SUCCESS when the HTTP call succeeds and the body
 * reports success. Otherwise it posts BIOMETRIC_ENABLE_FAIL carrying the body's error code, or
 * null when there is no body or the call throws. token is a public field that is read only when
 * doWork builds the request.
 */
package com.dalveren.app.domain.interactor.biometric;

import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.biometric.EnableBiometricRequest;
import com.dalveren.app.util.EventBusHelper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class EnableBiometricInteractor extends AbstractInteractor {

    @NotNull
    public final BiometricApi biometricApi;

    @NotNull
    public String token;

    public EnableBiometricInteractor(@NotNull EventBusHelper dataManager,
                                     @NotNull BiometricApi biometricApi) {
        super(dataManager);
        this.biometricApi = biometricApi;
        // Starts empty so the @NotNull field holds a value before anything assigns it; doWork
        // sends whatever the field holds at that moment.
        this.token = "";
    }

    @Override
    public final void doWork() {
        try {
            Response<BaseResponse> resp =
                    this.biometricApi.enableBiometrics(new EnableBiometricRequest(this.token)).execute();
            BaseResponse result = resp.body();
            if (resp.isSuccessful() && result != null && result.isSuccess()) {
                dataManager.post("BIOMETRIC_ENABLE_SUCCESS", new BusEvent());
            } else {
                Integer errorCode = result != null ? result.errorCode : null;
                dataManager.post("BIOMETRIC_ENABLE_FAIL", new BusEvent(errorCode));
            }
        } catch (Throwable e) {
            // A thrown error becomes the same FAIL event with a null code before it is logged, so
            // listeners learn of it too.
            dataManager.post("BIOMETRIC_ENABLE_FAIL", new BusEvent(null));
            AppLogger.d(e);
        }
    }

    @NotNull
    @Override
    public final String getInteractorName() {
        return "EnableBiometricInteractor";
    }
}
