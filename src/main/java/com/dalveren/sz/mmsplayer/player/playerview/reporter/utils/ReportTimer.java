package com.dalveren.sz.mmsplayer.player.playerview.reporter.utils;

import android.os.Handler;
import android.os.SystemClock;

/**
 * The player reporter's timer, on the reporter's stats thread (CpuMonitor's): a prepare stamps
 * startTime and queues its report tasks on handler; the tick a second later samples the CPU use
 * so that the report carries a reading from after the start.
 */
public final class ReportTimer {
    private static volatile ReportTimer instance;

    public final Handler handler = CpuMonitor.getInstance().workerHandler;
    public volatile long startTime;
    public volatile long lastTickTime;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            CpuMonitor.getInstance().getCpuUsage();
            lastTickTime = SystemClock.uptimeMillis();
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
