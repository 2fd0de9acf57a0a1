/*
 * Callback receiving an untyped ApiResult of JsonModel, used by getModuleSessionStatus.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public interface GenericResponseCallback {
  void onResponse(@NotNull ApiResult<JsonModel> apiResult);
}
