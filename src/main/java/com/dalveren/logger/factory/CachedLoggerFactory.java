/*
 * Hands out one shared Logger2 per InstanceConfig key. getLogger always uses
 * InstanceConfig.INSTANCE, so every call after the first returns the same DefaultLogger.
 */
package com.dalveren.logger.factory;

import com.dalveren.logger.factory.config.InstanceConfig;
import com.dalveren.logger.log.DefaultLogger;
import com.dalveren.logger.log.Logger2;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Caching implementation of {@link LoggerProvider}.
 */
public final class CachedLoggerFactory implements LoggerProvider {

  @NotNull
  public final ConcurrentHashMap<InstanceConfig, Logger2> loggerCache = new ConcurrentHashMap<>();

  @Override
  @NotNull
  public final Logger2 getLogger() {
    ConcurrentHashMap<InstanceConfig, Logger2> cache = this.loggerCache;
    InstanceConfig key = InstanceConfig.INSTANCE;
    Logger2 logger = cache.get(key);
    // The plain get serves the common path; computeIfAbsent is atomic, so concurrent first callers
    // still get one instance.
    if (logger == null) {
      logger = cache.computeIfAbsent(key, k -> new DefaultLogger());
    }
    return logger;
  }

}
