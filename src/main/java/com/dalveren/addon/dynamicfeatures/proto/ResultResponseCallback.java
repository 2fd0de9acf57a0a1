/*
 * Same shape as GenericResponseCallback, but its parameter is named result; used by
 * checkModuleInstalled.
 */
package com.dalveren.addon.dynamicfeatures.proto;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public interface ResultResponseCallback
{
  void onResponse(@NotNull ApiResult<JsonModel> result);
}
