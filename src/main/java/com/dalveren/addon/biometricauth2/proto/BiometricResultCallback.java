/*
 * Callback contract that receives an ApiResult of Object through its subscribe method.
 */
package com.dalveren.addon.biometricauth2.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface BiometricResultCallback {
    void subscribe(@NotNull ApiResult<Object> output);
}
