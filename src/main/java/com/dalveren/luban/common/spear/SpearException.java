package com.dalveren.luban.common.spear;

/**
 * Unchecked error thrown by SpearStore.register when a factory is registered twice.
 */
public final class SpearException extends RuntimeException {

  public SpearException(String message) {
    super(message);
  }
}
