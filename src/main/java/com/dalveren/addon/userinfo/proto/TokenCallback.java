package com.dalveren.addon.userinfo.proto;

import org.jetbrains.annotations.NotNull;

/**
 * A callback for getting the new token
 */
public interface TokenCallback {

  /**
   * A successful response still has its own error and error_message fields.
   */
  void onSuccess(@NotNull TokenResponse2 response);

  void onError(@NotNull Throwable error);
}
