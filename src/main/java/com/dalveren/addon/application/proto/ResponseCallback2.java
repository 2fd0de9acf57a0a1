/*
 * A single-method callback that receives an ApiResult wrapping an AdvertisingIdResponse.
 */
package com.dalveren.addon.application.proto;

import com.dalveren.addon.common.ApiResult;

import org.jetbrains.annotations.NotNull;

public interface ResponseCallback2 {
  void onResponse(@NotNull ApiResult<AdvertisingIdResponse> response);
}
