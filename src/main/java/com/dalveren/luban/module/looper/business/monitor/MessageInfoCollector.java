package com.dalveren.luban.module.looper.business.monitor;

import com.dalveren.luban.common.looper.LimitLinkedQueue;
import com.dalveren.luban.common.looper.LooperMessage;
import com.dalveren.luban.module.looper.data.ExecutedMessageInfo;

public final class MessageInfoCollector implements LimitLinkedQueue.EvictionListener<ExecutedMessageInfo> {
    public final MessageMonitor monitor;

    @Override
    public void onEvicted(ExecutedMessageInfo looperMessage) {
        // The monitor's queue holds only ExecutedMessageInfo, so the evicted item is one.
        // A null message sets both fields to -1; otherwise the message's start time and wall time
        // are stored.
        monitor.lastIdleTime = looperMessage != null ? looperMessage.getStartTime() : -1L;
        monitor.lastMessageTime = looperMessage != null ? looperMessage.getWallTime() : -1L;
    }

    public MessageInfoCollector(MessageMonitor monitor) {
        this.monitor = monitor;
    }
}
