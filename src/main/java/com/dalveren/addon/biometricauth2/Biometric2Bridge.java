/*
 * Second biometric contract, mostly keyed by a long requestId: authenticate reports through a
 * Kotlin Function1 callback returning Unit, getResult and checkValue return an ApiResult directly,
 * getState takes no id, and subscribe registers a BiometricResultCallback.
 */
package com.dalveren.addon.biometricauth2;

import android.app.Activity;

import com.dalveren.addon.biometricauth2.proto.BiometricResult;
import com.dalveren.addon.biometricauth2.proto.BiometricResultCallback;
import com.dalveren.addon.biometricauth2.proto.BiometricSetResult;
import com.dalveren.addon.biometricauth2.proto.BiometricSuccess;
import com.dalveren.addon.biometricauth2.proto.BiometricTypeRequest;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.ui.auth2.biometric.BiometricAuthImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface Biometric2Bridge {
    @NotNull
    ApiResult<BiometricTypeRequest> getState();

    void authenticate(long requestId, @NotNull Function1<? super ApiResult<BiometricSetResult>, Unit> callback);

    @NotNull
    ApiResult<BiometricSuccess> getResult(long requestId);

    void subscribe(@NotNull BiometricResultCallback callback);

    @NotNull
    ApiResult<BiometricResult> checkValue(long requestId);

    /**
     * Builds a BiometricAuthImpl for the given Activity.
     */
    interface Biometric2BridgeFactory {
        @NotNull
        BiometricAuthImpl create(@NotNull Activity activity);
    }

}
