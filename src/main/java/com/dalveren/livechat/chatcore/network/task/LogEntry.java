/*
 * Log record sent by NetworkClient.sendLog, carrying the session key, message and urgent and
 * silent flags. Its level is always "info".
 */
package com.dalveren.livechat.chatcore.network.task;

import app.text.bundle.AnalyticsCallbackHelper;

import org.jetbrains.annotations.NotNull;

public final class LogEntry {
  @NotNull
  public final String level;
  @NotNull
  public final String message;
  @NotNull
  public final String sessionKey;
  public final boolean urgent;
  public final boolean silent;

  public LogEntry(@NotNull String sessionKey, @NotNull String message, boolean isUrgent,
      boolean isSilent) {
    AnalyticsCallbackHelper.checkAllNotNull(sessionKey, "sessionKey", "info", "level", message, "message");
    this.sessionKey = sessionKey;
    // The level is fixed, since the constructor takes no level argument.
    this.level = "info";
    this.message = message;
    urgent = isUrgent;
    silent = isSilent;
  }
}
