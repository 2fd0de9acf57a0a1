/*
 * Holds the app-wide server clock offset and runs syncs in the background. setConfig or
 * requestSync clears the current client and, when enabled and hosts exist, posts runSync through
 * TaskScheduler. runSync tries every host for retryCount + 1 rounds and publishes the first
 * SntpClient that succeeds. The static getters add that client's offset to the wall clock, and the
 * atomic flags ensure that only one sync runs at a time.
 */
package com.dalveren.shpssdk.ntp;

import com.dalveren.shpssdk.risk.TaskScheduler;
import com.dalveren.shpssdk.config.settings.NetworkConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class TimeSyncManager {

    /**
     * Passed to requestTime as maxDelay, the round-trip delay limit in ms, not as the socket
     * timeout.
     */
    private static final int DEFAULT_TIMEOUT_MS = 750;

    /**
     * Limits in ms passed as maxRootDistance and maxRootDelay, which requestTime compares with
     * root delay and root dispersion.
     */
    private static final float DEFAULT_MAX_ROOT_DISTANCE = 100.0f;

    private static final float DEFAULT_MAX_DELAY = 100.0f;

    /**
     * Null until a sync succeeds, and cleared at each schedule, so readers fall back to the raw
     * clock meanwhile.
     */
    private static volatile SntpClient client;

    private static boolean enabled = true;

    private static volatile TimeSyncManager instance;

    private final AtomicBoolean syncing = new AtomicBoolean(false);

    private final AtomicBoolean pending = new AtomicBoolean(false);

    private NetworkConfig config;

    public TimeSyncManager() {
    }

    public static TimeSyncManager getInstance() {
        if (instance == null) {
            synchronized (TimeSyncManager.class) {
                if (instance == null) {
                    instance = new TimeSyncManager();
                }
            }
        }

        return instance;
    }

    public static long getCurrentTimeMillis() {
        try {
            SntpClient clientCache = client;
            // The volatile field is read once into a local, so a concurrent reset can't null it
            // between the check and the use.
            if (clientCache != null && enabled) {
                return System.currentTimeMillis() + clientCache.getOffset();
            } else {
                return System.currentTimeMillis();
            }
        } catch (Throwable ex) {
            return System.currentTimeMillis();
        }
    }

    public static String getCurrentTimeString() {
        try {
            SntpClient clientCache = client;
            if (clientCache != null && enabled) {
                long timestamp = System.currentTimeMillis() + clientCache.getOffset();
                return String.valueOf(timestamp);
            } else {
                // Unlike getCurrentTimeMillis, this returns "" rather than the unadjusted local
                // time when there is no synced client.
                return "";
            }
        } catch (Throwable ex) {
            return "";
        }
    }

    public static void setEnabled(boolean enabled) {
        TimeSyncManager.enabled = enabled;
    }

    public void setConfig(NetworkConfig config) {
        this.config = config;
        scheduleSync();
    }

    public void requestSync() {
        scheduleSync();
    }

    // Drops the current client and starts a background sync unless one is already running.
    private void scheduleSync() {
        client = null;

        if (!enabled) {
            return;
        }

        if (config == null || config.hosts.isEmpty()) {
            return;
        }

        // Only one runSync runs at a time; requests arriving during a running sync are coalesced
        // into one more sync after it ends.
        pending.set(true);
        if (syncing.compareAndSet(false, true)) {
            TaskScheduler.post(this::runSync);
        }
    }

    private void runSync() {
        // pending is cleared at the start, so any request that arrives during this run sets it
        // again and triggers one more sync afterwards.
        pending.set(false);
        // Example: retryCount 2 with two hosts gives up to 6 attempts and 2 sleeps, because there
        // is no sleep after the last round.
        int times = config.retryCount + 1;
        attempts:
        for (int i = 0; i < times; i++) {
            for (String host : config.hosts) {
                try {
                    SntpClient sntpClient = new SntpClient();
                    sntpClient.requestTime(host,
                            DEFAULT_MAX_ROOT_DISTANCE,
                            DEFAULT_MAX_DELAY,
                            DEFAULT_TIMEOUT_MS,
                            config.timeoutMillis);
                    // Publishing only after a fully validated request means readers never see a
                    // client with a stale or partial offset.
                    client = sntpClient;
                    break attempts;
                } catch (Throwable e) {
                }
            }

            if (i + 1 != times) {
                int interval = config.retryIntervalMillis;
                if (interval > 0) {
                    try {
                        Thread.sleep(interval);
                    } catch (Throwable e) {
                    }
                }
            }
        }

        // syncing is released before pending is checked, so a request that arrives in between
        // either starts its own run or is picked up here, but not both.
        syncing.set(false);
        if (pending.get() && syncing.compareAndSet(false, true)) {
            TaskScheduler.post(this::runSync);
        }
    }
}
