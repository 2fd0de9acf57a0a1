/*
 * Receives the instance id outcome, success or failure, wrapped in an ApiResult.
 */
package com.dalveren.addon.firebaseid.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface FirebaseIdTokenListener {
    void onResponse(@NotNull ApiResult<FirebaseInstanceIdResponse> instanceIdResponse);
}
