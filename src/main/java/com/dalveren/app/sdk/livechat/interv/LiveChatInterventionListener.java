/*
 * Callbacks for the start of an intervention and for its outcome, each outcome carrying a non-null
 * message.
 */
package com.dalveren.app.sdk.livechat.interv;

import org.jetbrains.annotations.NotNull;

public interface LiveChatInterventionListener {
  void onInterventionStart();
  void onInterventionSuccess(@NotNull String message);
  void onInterventionError(@NotNull String message);
}
