/*
 * Reporting interface for timed events with attempt, code, message and extra fields, and for
 * current-versus-total progress; the nested helper fills chosen arguments with defaults before
 * delegating.
 */
package com.ixtefen.reactpush.util;

import org.jetbrains.annotations.NotNull;

public interface EventReporter
{
  void reportEvent(@NotNull String event, boolean success, long startMillis, long endMillis, long elapsedMillis, int attempt, Integer code, String message, String extra);
  
  void reportProgress(long current, long total, @NotNull String name, boolean done);
  
  public static final class EventReporterDefaults
  {
    // Applies the default values selected by the bits of defaultsMask
    public static void reportEvent(EventReporter reporter, String event, boolean success, long startMillis, long endMillis, long elapsedMillis, int attempt, Integer code, String message, int defaultsMask)
    {
      Integer codeArg;
      if ((defaultsMask & 0x40) != 0) {
        codeArg = Integer.valueOf(0);
      } else {
        codeArg = code;
      }
      String messageArg;
      if ((defaultsMask & 0x80) != 0) {
        messageArg = "";
      } else {
        messageArg = message;
      }
      // extra is never taken from the caller: it stays null unless bit 0x100 makes it an empty
      // string. Example: mask 0xC0 gives code 0, an empty message and a null extra.
      String extraArg = null;
      if ((defaultsMask & 0x100) != 0) {
        extraArg = "";
      }
      reporter.reportEvent(event, success, startMillis, endMillis, elapsedMillis, attempt, codeArg, messageArg, extraArg);
    }
  }
}
