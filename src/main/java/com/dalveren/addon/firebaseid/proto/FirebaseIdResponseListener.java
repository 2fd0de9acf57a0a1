/*
 * Receives the outcome of an app instance id lookup wrapped in an ApiResult.
 */
package com.dalveren.addon.firebaseid.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface FirebaseIdResponseListener {
    void onResponse(@NotNull ApiResult<FirebaseAppInstanceIdResponse> appInstanceIdResponse);
}
