/*
 * Provides one shared ChatCallback instance whose onComplete handler is empty, so completion
 * notifications sent to it have no effect.
 */
package com.dalveren.chat.sdk.domain;

import com.dalveren.chat.sdk.ChatCallback;

import org.jetbrains.annotations.NotNull;

public final class BizChatSdkHolder implements ChatCallback {
  @NotNull public static final BizChatSdkHolder INSTANCE = new BizChatSdkHolder();

  @Override
  public final void onComplete() {}
}
