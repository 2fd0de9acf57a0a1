package com.dalveren.splogger.formatter;

import org.jetbrains.annotations.NotNull;

public interface ObjectFormatter {

  /**
   * format object into String format
   *
   * @param obj Object
   * @return String
   */
  @NotNull String format(Object obj);
}
