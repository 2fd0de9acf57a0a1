/*
 * Callback contract whose handle method receives a non-null ApiResult wrapping a generic
 * JsonModel.
 */
package com.dalveren.addon.authentication.proto.model;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public interface AuthStateCallback {
    void handle(@NotNull ApiResult<JsonModel> output);
}
