package com.dalveren.addon.userinfo.proto;

import org.jetbrains.annotations.NotNull;

/**
 * A callback for getting the new nonce
 */
public interface NonceCallback {

  /**
   * A successful response still has its own error and error_message fields.
   */
  void onSuccess(@NotNull NonceResponse2 response);

  void onError(@NotNull Throwable error);
}
