package com.dalveren.sz.mmsplayer.player.playerview.reporter.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU figures sent with the play reports, and the worker thread the reporters sample on.
 * getCpuUsage gives this process's CPU use (percent of one core) since lastSampleTime, which the
 * callers reset after reading; each call also refreshes machineCpuUsage. A figure that cannot be
 * read is -1.0, which the reports leave out.
 */
public final class CpuMonitor {
    private static volatile CpuMonitor instance;

    /** CPU model name, filled once by TrackerUtils from /proc/cpuinfo. */
    public static String cpuModel;

    public final Handler workerHandler;
    public volatile long lastSampleTime = SystemClock.uptimeMillis();
    public volatile double machineCpuUsage = -1.0;

    private long lastProcessCpuTime = Process.getElapsedCpuTime();
    private long lastMachineTotal = -1L;
    private long lastMachineIdle = -1L;

    private CpuMonitor() {
        HandlerThread thread = new HandlerThread("mms-reporter-stats");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
    }

    public static CpuMonitor getInstance() {
        if (instance == null) {
            synchronized (CpuMonitor.class) {
                if (instance == null) {
                    instance = new CpuMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * This process's CPU use since the previous sample (the clock of the next one starts now), or
     * null when it cannot be read.
     */
    public static Double sampleCpuUsage() {
        CpuMonitor monitor = getInstance();
        double usage = monitor.getCpuUsage();
        monitor.lastSampleTime = SystemClock.uptimeMillis();
        return usage < 0 ? null : usage;
    }

    /** Machine CPU use in percent since the previous machine sample. */
    public static double getMachineCpu() {
        return getInstance().sampleMachine();
    }

    public synchronized double getCpuUsage() {
        long now = SystemClock.uptimeMillis();
        long cpuTime = Process.getElapsedCpuTime();
        long wall = now - lastSampleTime;
        long used = cpuTime - lastProcessCpuTime;
        lastProcessCpuTime = cpuTime;
        machineCpuUsage = sampleMachine();
        if (wall <= 0 || used < 0) {
            return -1.0;
        }
        return used * 100.0 / wall;
    }

    private synchronized double sampleMachine() {
        long[] times = readProcStat();
        if (times == null) {
            return -1.0;
        }
        long total = times[0];
        long idle = times[1];
        long prevTotal = lastMachineTotal;
        long prevIdle = lastMachineIdle;
        lastMachineTotal = total;
        lastMachineIdle = idle;
        if (prevTotal < 0 || total <= prevTotal) {
            return -1.0;
        }
        long totalDelta = total - prevTotal;
        return (totalDelta - (idle - prevIdle)) * 100.0 / totalDelta;
    }

    /** {total, idle} jiffies of the "cpu" line of /proc/stat, or null when unreadable. */
    private static long[] readProcStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0L;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0L);
            return new long[]{total, idle};
        } catch (Throwable t) {
            return null;
        }
    }
}
