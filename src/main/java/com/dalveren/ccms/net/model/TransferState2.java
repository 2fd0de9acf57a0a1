/*
 * Plain mutable holder for a transfer, with a completion flag, byte counts, a start time and three
 * task lists.
 */
package com.dalveren.ccms.net.model;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class TransferState2 {
    public boolean isComplete;
    public long totalBytes;
    public long downloadedBytes;
    /**
     * The three lists start empty rather than null, so callers can add to them at once.
     */
    @NotNull
    public ArrayList<ModuleDiff> pendingTasks = new ArrayList<>();

    @NotNull
    public ArrayList<ModuleDiff> runningTasks = new ArrayList<>();

    @NotNull
    public ArrayList<ModuleDiff> finishedTasks = new ArrayList<>();
    public long startTime;
}
