/*
 * Contract for a chat add-on. It can subscribe and disconnect using a string, send a request whose
 * outcome goes to an HttpCallback2, and fetch a ChatPayload that is returned directly rather than
 * through a callback.
 */
package com.dalveren.livechat.addon.chat;

import com.dalveren.livechat.addon.chat.proto.ChatPayload;
import com.dalveren.livechat.chatcommon.http.HttpCallback2;

import org.jetbrains.annotations.NotNull;

public interface ChatAddon {
  void subscribe(@NotNull String str);

  void disconnect();

  void sendRequest(@NotNull String str, @NotNull HttpCallback2 httpCallback2);

  ChatPayload fetchChatData(@NotNull String str);
}
