/*
 * Models the outcome of a send as a Failure or a Success subclass. Each subclass exposes a shared
 * INSTANCE so callers can reuse it instead of allocating a new object.
 */
package com.dalveren.chat.sdk.domain.data;

import org.jetbrains.annotations.NotNull;

public abstract class SendResult {

  public static final class Failure extends SendResult {
    @NotNull public static final Failure INSTANCE = new Failure();
  }

  public static final class Success extends SendResult {
    @NotNull public static final Success INSTANCE = new Success();
  }
}
