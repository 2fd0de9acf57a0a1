package com.ixbevo.network.gateway.manager;

import android.os.SystemClock;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The server's clock as last seen in a gateway response: serverTime was read at
 * syncElapsedRealtime, so now() adds the time elapsed since. Before the first update now() is the
 * device's clock.
 */
public final class ServerTime {

    public static final Lazy<ServerTime> lazyInstance = LazyKt.lazy(ServerTime::new);

    public volatile long serverTime;
    public volatile long syncElapsedRealtime;
    public volatile long lastUpdateElapsedRealtime;

    public static final class ServerTimeHolder {

        private ServerTimeHolder() {
        }

        public static ServerTime getInstance() {
            return lazyInstance.getValue();
        }
    }

    public static ServerTime getInstance() {
        return lazyInstance.getValue();
    }

    public long now() {
        long server = serverTime;
        if (server <= 0L) {
            return System.currentTimeMillis();
        }
        return server + (SystemClock.elapsedRealtime() - syncElapsedRealtime);
    }
}
