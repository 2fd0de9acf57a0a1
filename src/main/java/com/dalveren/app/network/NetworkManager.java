package com.dalveren.app.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * What is left of the old TCP manager: its IO executor. Connecting now goes through the Spp_Noti
 * channel (ChannelRegistry with StartConnectAction) and sending through NetworkService.send.
 * The one thread runs connectivity handling and the TCP ping schedule.
 */
public final class NetworkManager {

    private NetworkManager() {
    }

    // Created on first use, so nothing starts a thread before the network layer needs one.
    private static final class IoHolder {
        static final ScheduledExecutorService IO_EXECUTOR =
                Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "NetworkManager-io");
                        // A pending ping must not keep the process alive.
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }

    public static ScheduledExecutorService getIoExecutor() {
        return IoHolder.IO_EXECUTOR;
    }
}
