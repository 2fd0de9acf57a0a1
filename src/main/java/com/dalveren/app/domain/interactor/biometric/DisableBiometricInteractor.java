/*
 * Calls the biometric API's disable endpoint synchronously from doWork. It posts
 * BIOMETRIC_DISABLE_SUCCESS on the event bus only when the HTTP call succeeds, a body is returned
 * and that body reports success. There is no failure event: a rejected or empty response posts
 * nothing, and any Throwable from the call is caught and only logged.
 */
package com.dalveren.app.domain.interactor.biometric;

import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.BiometricApi;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.util.EventBusHelper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class DisableBiometricInteractor extends AbstractInteractor {

    @NotNull
    public final BiometricApi biometricApi;

    public DisableBiometricInteractor(@NotNull EventBusHelper dataManager,
                                      @NotNull BiometricApi biometricApi) {
        super(dataManager);
        this.biometricApi = biometricApi;
    }

    @Override
    public final void doWork() {
        try {
            Response<BaseResponse> resp = this.biometricApi.disableBiometrics().execute();
            BaseResponse result = resp.body();
            // The short-circuit order keeps isSuccess() from running on a null body.
            if (resp.isSuccessful() && result != null && result.isSuccess()) {
                dataManager.post("BIOMETRIC_DISABLE_SUCCESS", new BusEvent());
            }
        } catch (Throwable e) {
            AppLogger.d(e);
        }
    }

    @NotNull
    @Override
    public final String getInteractorName() {
        return "DisableBiometricInteractor";
    }
}
