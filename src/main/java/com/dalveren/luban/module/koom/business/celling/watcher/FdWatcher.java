/*
 * Watches the open file descriptor count and can also dump each descriptor's link target.
 * shouldTrigger counts consecutive samples that are above fdThreshold and have not dropped more
 * than 50 below the previous sample, and resets the count on any other sample. It saves every
 * sample and returns true once the count reaches countLimit.
 */
package com.dalveren.luban.module.koom.business.celling.watcher;

import android.system.Os;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.common.utils.system.SystemInfo;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 两个条件: 1. 超过阈值; 2. 不比前一次采样低 50 以上
 * 连续满足 countLimit 次时触发
 */
public final class FdWatcher implements Watcher {

    public final int fdThreshold;

    public final int countLimit;
    public int overThresholdCount;

    public int lastFdCount;

    public FdWatcher(int fdThreshold, int thresholdCountLimit) {
        this.fdThreshold = fdThreshold;
        this.countLimit = thresholdCountLimit;
    }

    @Override
    public boolean shouldTrigger() {
        int fdCount = SystemInfo.getOpenFdCount();
        LLog.verbose("KOOM_FdWatcher", "fdCount = " + fdCount);
        // With threshold 800 and countLimit 3, samples 900, 880 and 820 give counts 1, 2 and 3 and
        // trigger on the third. A sample of 840 after 900 resets the count, because it is 60
        // lower.
        if (fdCount > fdThreshold && fdCount >= lastFdCount - 50) {
            overThresholdCount++;
            LLog.verbose("KOOM_FdWatcher", "FdWatcher: overThresholdCount: " + overThresholdCount + ", fdCount: " + fdCount);
        } else {
            overThresholdCount = 0;
        }
        lastFdCount = fdCount;

        return overThresholdCount >= countLimit;
    }

    /**
     * 读取 /proc/self/fd 下所有 fd 的链接目标, 以逗号拼接
     */
    public static final class FdLinkDumper {

        @NotNull
        public static String dumpFdLinks() {
            long start = System.currentTimeMillis();

            Object result;
            try {
                // Besides throwing, listFiles can return null. An exception becomes an empty array
                // here, and a null result becomes an empty list below.
                result = new File("/proc/self/fd").listFiles();
            } catch (Throwable t) {
                result = t;
            }
            if (result instanceof Throwable) {
                LLog.verbose("KOOM_FdWatcher", "/proc/self/fd child files is empty");
                result = new File[0];
            }

            File[] fdFiles = (File[]) result;
            Iterable linkList;
            if (fdFiles != null) {
                ArrayList<String> links = new ArrayList<>(fdFiles.length);
                linkList = links;
                for (File fd : fdFiles) {
                    Object link;
                    try {
                        link = Os.readlink(fd.getPath());
                    } catch (Throwable t) {
                        link = t;
                    }
                    if (link instanceof Throwable) {
                        // An unreadable link is replaced by text naming the fd path, so the output
                        // still has one entry per descriptor.
                        link = "failed to read link " + fd.getPath();
                    }
                    links.add((String) link);
                }
            } else {
                linkList = CollectionsKt.emptyList();
            }
            // Joined with commas and no prefix or suffix. The limit of -1 means no truncation, so
            // the "..." marker never appears.
            String linkString = CollectionsKt.joinToString(CollectionsKt.toList(linkList), ",", "", "", -1, "...", null);

            long cost = System.currentTimeMillis() - start;
            LLog.verbose("KOOM_FdWatcher", "dump fd cost: " + cost + " ms");

            return linkString;
        }

    }
}
