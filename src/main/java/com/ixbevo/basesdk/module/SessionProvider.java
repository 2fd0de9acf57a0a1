/*
 * Provides a session id and a session ApiResponse, both declared non-null.
 */
package com.ixbevo.basesdk.module;

import com.ixbevo.basesdk.model.ApiResponse;

import org.jetbrains.annotations.NotNull;

public interface SessionProvider {

  @NotNull
  String getSessionId();
  @NotNull
  ApiResponse getSession();
}
