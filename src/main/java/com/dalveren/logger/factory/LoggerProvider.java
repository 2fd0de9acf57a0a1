package com.dalveren.logger.factory;

import com.dalveren.logger.log.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * Interface that provides a {@link Logger2} instance.
 */
public interface LoggerProvider {

  /**
   * Retrieves or creates a {@link Logger2} instance.
   *
   * @return A {@link Logger2} instance. Implementations may return cached instances if applicable.
   */
  @NotNull
  Logger2 getLogger();
}
