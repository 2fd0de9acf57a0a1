package com.dalveren.splogger;

import com.dalveren.splogger.data.Log;

import org.jetbrains.annotations.NotNull;

public interface LogFormatter {

  /**
   * One method with one public available param that will need to return a String after changing
   * the log into string form for us.
   *
   * @param logItem Log item
   * @return String
   */
  @NotNull String format(@NotNull Log logItem);
}
