/*
 * Implements Biometric2Bridge for one Activity. It starts a prompt activity to authenticate and
 * reports whether a parsable key pair is stored for a user. On getResult it runs
 * DisableBiometricInteractor and deletes both stored keys. Each user's storage comes from
 * BiometricStorage, and the pending callback and request id are kept in static fields that all
 * instances share.
 */
package com.dalveren.app.ui.auth2.biometric;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.dalveren.addon.biometricauth2.Biometric2Bridge;
import com.dalveren.addon.biometricauth2.proto.BiometricResult;
import com.dalveren.addon.biometricauth2.proto.BiometricResultCallback;
import com.dalveren.addon.biometricauth2.proto.BiometricSetResult;
import com.dalveren.addon.biometricauth2.proto.BiometricSuccess;
import com.dalveren.addon.biometricauth2.proto.BiometricTypeRequest;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.domain.interactor.biometric.DisableBiometricInteractor;
import com.dalveren.core.mmkvimpl.MmkvDataStore;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class BiometricAuthImpl implements Biometric2Bridge {

    @NotNull
    public final Activity activity;
    /**
     * Static, so the latest authenticate call wins: a second call replaces both this callback and
     * requestId before the first prompt has answered.
     */
    public static Function1<? super ApiResult<BiometricSetResult>, Unit> resultCallback;
    public static String requestId;

    public BiometricAuthImpl(@NotNull Activity activity) {
        this.activity = activity;
    }

    @NotNull
    @Override
    public ApiResult<BiometricTypeRequest> getState() {
        Context context = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getPackageManager().hasSystemFeature("android.hardware.fingerprint");
        }
        // Always reports success with a new BiometricTypeRequest.
        return ApiResult.successWithData(new BiometricTypeRequest());
    }

    @Override
    public void authenticate(long userId, @NotNull Function1<? super ApiResult<BiometricSetResult>, Unit> callback) {
        // A fresh random id is made for each request. It goes to the prompt as
        // KEY_INPUT_REQUEST_ID and is also kept statically next to the callback.
        requestId = UUID.randomUUID().toString();
        resultCallback = callback;

        Intent intent = new Intent(activity, BiometricPromptActivity.class);
        // Prompt type 1 is passed unchanged to BiometricPromptActivity, along with the user id.
        intent.putExtra("KEY_INPUT_PROMPT_TYPE", 1);
        intent.putExtra("KEY_INPUT_REQUEST_ID", requestId);
        intent.putExtra("KEY_INPUT_USER_ID", userId);
        activity.startActivity(intent);
    }

    @NotNull
    @Override
    public ApiResult<BiometricSuccess> getResult(long userId) {
        // Runs the disable interactor first and then removes both key entries from this user's
        // store. It reports success no matter how those steps turn out.
        new DisableBiometricInteractor(ShopeeApplication.getInstance().userComponent.eventBus(),
                ShopeeApplication.getInstance().userComponent.getCartApi()).executeAndTrace();
        MmkvDataStore biometricStore = (MmkvDataStore) BiometricStorage.storeForUser(userId);
        biometricStore.remove("KEY_PRIVATE_KEY");
        biometricStore.remove("KEY_PUBLIC_KEY");
        return ApiResult.successWithData(new BiometricSuccess());
    }

    @Override
    public void subscribe(@NotNull BiometricResultCallback callback) {
        // Every subscription is answered at once with a failure, so this bridge delivers no
        // results through subscribe.
        callback.subscribe(ApiResult.failureWithMessage("Not Support in ShooeePay APP"));
    }

    @NotNull
    @Override
    public ApiResult<BiometricResult> checkValue(long userId) {
        // A stored key pair that parses means biometrics are set up for this user
        BiometricKeyPair keyPair;
        try {
            // Any error while reading or parsing lands in the catch, and a missing entry parses to
            // null, so both cases report false.
            String string = ((MmkvDataStore) BiometricStorage.storeForUser(userId)).getString("KEY_PRIVATE_KEY");
            keyPair = new Gson().fromJson(string, BiometricKeyPair.class);
        } catch (Throwable e) {
            keyPair = null;
        }
        boolean hasValue = keyPair != null;
        return ApiResult.successWithData(new BiometricResult(hasValue));
    }
}
