/*
 * Keeps one shared volatile registry instance holding a mutable, string-keyed map of handler
 * entries.
 */
package com.dalveren.app.errorhandler;

import java.util.HashMap;

public final class ErrorHandlerRegistry {
  public static volatile ErrorHandlerRegistry instance;
  public HashMap<String, ErrorHandlerEntry> handlers = new HashMap<>();
}
