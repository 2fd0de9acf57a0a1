/*
 * Captures a span's name, process id and creating thread id at construction; Tracer and
 * TraceSession fill in its times later.
 */
package com.dalveren.monitor.trace;

public final class TraceSpan {
    public String name;
    public int pid;
    public long threadId;
    public long startTime;
    public long endTime;
    public long duration;

    public TraceSpan(String name) {
        this.name = name;
        this.pid = android.os.Process.myPid();
        this.threadId = Thread.currentThread().getId();
    }
}
