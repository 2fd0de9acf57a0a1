package com.dalveren.sz.mmsplayer.player.playerview.reporter.utils;

import android.os.Handler;

/**
 * The play reports' timer on CpuMonitor's worker thread: started by a player report (startTime),
 * it samples this process's CPU use into latest at the start and on each tick.
 */
public final class ReportTimer {
    private static volatile ReportTimer instance;

    /** CpuMonitor's worker handler, the thread the reporters sample on. */
    public final Handler handler = CpuMonitor.getInstance().workerHandler;

    /** Uptime (ms) at which the timer was last started. */
    public volatile long startTime;

    /** The newest CPU use sample (percent of one core), -1.0 until one was read. */
    public volatile double latest = -1.0;

    /** One tick: takes a new sample into latest. */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            latest = CpuMonitor.getInstance().getCpuUsage();
        }
    };

    private ReportTimer() {
    }

    public static ReportTimer getInstance() {
        if (instance == null) {
            synchronized (ReportTimer.class) {
                if (instance == null) {
                    instance = new ReportTimer();
                }
            }
        }
        return instance;
    }
}
