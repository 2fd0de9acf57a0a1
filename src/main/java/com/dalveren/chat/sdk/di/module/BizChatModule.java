/*
 * Implements BizChatCallback with an onReady handler that does nothing when called.
 */
package com.dalveren.chat.sdk.di.module;

import com.dalveren.plugins.chatinterface.bizchat.BizChatCallback;

public final class BizChatModule implements BizChatCallback {
  @Override
  public final void onReady() {}
}
