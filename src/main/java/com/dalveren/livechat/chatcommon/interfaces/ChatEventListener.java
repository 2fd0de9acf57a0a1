/*
 * Single-method callback that is handed a ChatEvent through onEvent.
 */
package com.dalveren.livechat.chatcommon.interfaces;

import com.dalveren.livechat.chatcommon.proto.ChatEvent;

public interface ChatEventListener {
  void onEvent(ChatEvent chatEvent);
}
