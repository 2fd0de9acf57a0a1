/*
 * Declares only a shared singleton instance and has no other state or behavior.
 */
package com.dalveren.chat.sdk.di.coroutine;

import org.jetbrains.annotations.NotNull;

public final class ChatCoroutines {
  @NotNull public static final ChatCoroutines INSTANCE = new ChatCoroutines();
}
