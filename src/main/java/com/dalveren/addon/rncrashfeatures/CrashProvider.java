package com.dalveren.addon.rncrashfeatures;

import org.jetbrains.annotations.NotNull;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;

/**
 * Takes one crash event posted from React Native; the result comes back through the resolver.
 */
public interface CrashProvider {
  void postRNCrashEvent(@NotNull RNCrashFeaturesModel input, @NotNull PromiseResolver2<ApiResult<RNCrashFeaturesModel>> resolver);
}
