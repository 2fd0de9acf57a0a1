/*
 * Sends each log call to every registered Logger2, first asking that strategy's isLoggable for the
 * call's priority: 3 for d, 4 for i, 5 for w, 6 for e, while log passes its own. SZLogger.init
 * creates the single instance and fills strategies under keys 1 and 2; SZLogger.getLogger caches
 * its SafeLogger in logger. A strategy that throws is reported through SZLogger.handleNonFatal and
 * the loop goes on to the rest.
 */
package com.dalveren.sz.log;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.base.LoggerConsumer;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.orhanbut.SafeLogger;

import java.util.concurrent.ConcurrentHashMap;

public final class StrategyManager implements Logger2 {

    public static StrategyManager instance;

    /**
     * Concurrent so init can add strategies while calls iterate; iteration may or may not see a
     * strategy added mid-loop.
     */
    public final ConcurrentHashMap<Integer, Logger2> strategies = new ConcurrentHashMap<>();
    public SafeLogger logger;

    public boolean hasStrategy(int strategyId) {
        return strategies.containsKey(strategyId) && strategies.get(strategyId) != null;
    }

    @Override
    public void e(Throwable throwable, @NonNull String message, Object... args) {
        // Same priority-6 check and per-strategy error handling as dispatch, written as a direct
        // loop.
        for (Logger2 module : strategies.values()) {
            try {
                if (module.isLoggable(6)) {
                    module.e(throwable, message, args);
                }
            } catch (Throwable t) {
                SZLogger.handleNonFatal(t);
            }
        }
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        // The LogEvent replays priority, tag, message and throwable into each strategy's log.
        dispatch(priority, new LogEvent(priority, tag, message, t));
    }

    @Override
    public boolean isLoggable(int priority) {
        // Accepts every priority, leaving filtering to each strategy.
        return true;
    }

    @Override
    public void d(@NonNull String message, Object... args) {
        dispatch(3, strategy -> strategy.d(message, args));
    }

    @Override
    public void i(@NonNull String message, Object... args) {
        dispatch(4, strategy -> strategy.i(message, args));
    }

    @Override
    public void w(@NonNull String message, Object... args) {
        dispatch(5, strategy -> strategy.w(message, args));
    }

    @Override
    public void e(@NonNull String message, Object... args) {
        for (Logger2 module : strategies.values()) {
            try {
                if (module.isLoggable(6)) {
                    module.e(message, args);
                }
            } catch (Throwable t) {
                SZLogger.handleNonFatal(t);
            }
        }
    }

    @Override
    public void d(Object object) {
        dispatch(3, strategy -> strategy.d(object));
    }

    public void dispatch(int priority, LoggerConsumer<Logger2> consumer) {
        for (Logger2 module : strategies.values()) {
            try {
                if (module.isLoggable(priority)) {
                    consumer.accept(module);
                }
            } catch (Throwable t) {
                SZLogger.handleNonFatal(t);
            }
        }
    }
}
