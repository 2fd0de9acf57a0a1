/*
 * Callback contract whose handle method receives a non-null ContinueAuthResponse.
 */
package com.dalveren.addon.authentication.proto.model;

import com.dalveren.addon.authentication.proto.ContinueAuthResponse;

import org.jetbrains.annotations.NotNull;

public interface AuthResultCallback {
    void handle(@NotNull ContinueAuthResponse confirmResponse);
}
