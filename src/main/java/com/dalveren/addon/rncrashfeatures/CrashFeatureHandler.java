/*
 * Handler contract for a crash-features model: the implementation receives the non-null model and
 * reports an ApiResult wrapping that model type through the promise callback.
 */
package com.dalveren.addon.rncrashfeatures;

import org.jetbrains.annotations.NotNull;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;

public interface CrashFeatureHandler {
  void handle(@NotNull RNCrashFeaturesModel rnCrashFeaturesModel, @NotNull PromiseCallback<ApiResult<RNCrashFeaturesModel>> callback);
}
