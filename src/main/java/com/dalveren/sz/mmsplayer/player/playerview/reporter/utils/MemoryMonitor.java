package com.dalveren.sz.mmsplayer.player.playerview.reporter.utils;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory figures sent with the play reports. Each returns -1.0 when it cannot be read, which the
 * reports leave out.
 */
public final class MemoryMonitor {
    private static final double MB = 1024.0 * 1024.0;

    private MemoryMonitor() {
    }

    /**
     * Memory this process uses, in MB: the Java heap in use plus the native heap allocated.
     */
    public static double getProcessMemory() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long javaUsed = runtime.totalMemory() - runtime.freeMemory();
            long nativeUsed = Debug.getNativeHeapAllocatedSize();
            return (javaUsed + nativeUsed) / MB;
        } catch (Throwable t) {
            return -1.0;
        }
    }

    /**
     * Share of the device's memory in use, in percent, from /proc/meminfo (MemTotal and
     * MemAvailable).
     */
    public static double getMachineMemory() {
        long total = -1L;
        long available = -1L;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null && (total < 0 || available < 0)) {
                if (line.startsWith("MemTotal:")) {
                    total = parseKb(line);
                } else if (line.startsWith("MemAvailable:")) {
                    available = parseKb(line);
                }
            }
        } catch (Throwable t) {
            return -1.0;
        }
        if (total <= 0 || available < 0) {
            return -1.0;
        }
        return (total - available) * 100.0 / total;
    }

    private static long parseKb(String line) {
        String[] parts = line.trim().split("\\s+");
        return parts.length >= 2 ? Long.parseLong(parts[1]) : -1L;
    }
}
