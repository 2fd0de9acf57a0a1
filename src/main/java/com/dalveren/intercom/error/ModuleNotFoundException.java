/*
 * Unchecked exception that always carries the same fixed message.
 */
package com.dalveren.intercom.error;

public final class ModuleNotFoundException extends RuntimeException {
  public ModuleNotFoundException() {
    super("ModuleNotFoundError");
  }
}
