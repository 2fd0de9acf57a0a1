/*
 * Contract for biometric operations bound to an Activity. authenticate, verify and submit are
 * asynchronous and report through a Kotlin Function1 callback returning Unit, while
 * getAvailability and fetchResult return an ApiResult directly. verify and fetchResult both take a
 * string message rather than a model object.
 */
package com.dalveren.addon.biometricauth;

import android.app.Activity;

import com.dalveren.addon.biometricauth.impl.BiometricAuthBridge;
import com.dalveren.addon.biometricauth.proto.BiometricCheckOutput;
import com.dalveren.addon.biometricauth.proto.BiometricDeviceAvailabilityOutput;
import com.dalveren.addon.biometricauth.proto.BiometricGetValueOutput;
import com.dalveren.addon.biometricauth.proto.BiometricStoreValueInput;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;
import com.dalveren.app.biometricauth.model.BiometricGetValueInput;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface BiometricBridge {
    void authenticate(@NotNull BiometricStoreValueInput input, @NotNull Function1<? super ApiResult<JsonModel>, Unit> callback);

    @NotNull
    ApiResult<BiometricDeviceAvailabilityOutput> getAvailability();

    void verify(@NotNull String message, @NotNull Function1<? super ApiResult<JsonModel>, Unit> callback);

    @NotNull
    ApiResult<BiometricCheckOutput> fetchResult(@NotNull String message);

    void submit(@NotNull BiometricGetValueInput input, @NotNull Function1<? super ApiResult<BiometricGetValueOutput>, Unit> callback);

    /**
     * Produces the concrete BiometricAuthBridge for a given Activity.
     */
    interface BiometricBridgeFactory {
        @NotNull
        BiometricAuthBridge create(@NotNull Activity activity);
    }
}
