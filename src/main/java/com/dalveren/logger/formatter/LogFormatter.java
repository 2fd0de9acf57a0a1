/*
 * Produces a formatted log string from its single argument-free method.
 */
package com.dalveren.logger.formatter;

public interface LogFormatter {
  String format();
}
