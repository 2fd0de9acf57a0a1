package com.ixbevo.tcp.retry;

import com.ixbevo.tcp.interfaces.TcpLifecycle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The retry strategies of one TCP session, keyed by the error code each one counts. An error
 * reported here is counted by the strategy of its code; codes without a strategy are ignored.
 */
public final class RetryStrategyRegistry {
    public final ConcurrentHashMap<Integer, TcpLifecycle> strategies;

    public RetryStrategyRegistry(int initialCapacity) {
        this.strategies = new ConcurrentHashMap<>(initialCapacity);
    }

    public void onError(int errorCode) {
        TcpLifecycle strategy = strategies.get(errorCode);
        if (strategy != null) {
            strategy.close();
        }
    }
}
