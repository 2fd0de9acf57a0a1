/*
 * Holds the level, tag, message and throwable of one log call and, as a LoggerConsumer, replays
 * them into any Logger2's log; StrategyManager.log sends one to each strategy.
 */
package com.dalveren.sz.log;

import com.dalveren.sz.log.base.LoggerConsumer;
import com.dalveren.sz.log.base.Logger2;

public final class LogEvent implements LoggerConsumer<Logger2> {
  public final int level;
  public final String tag;
  public final String message;
  public final Throwable throwable;

  public LogEvent(int level, String tag, String message, Throwable throwable) {
    this.level = level;
    this.tag = tag;
    this.message = message;
    this.throwable = throwable;
  }

  @Override
  public final void accept(Logger2 logger2) {
    logger2.log(level, tag, message, throwable);
  }
}
