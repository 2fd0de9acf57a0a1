/*
 * Joins the message stack, idle message and touch stack-trace callback interfaces into one type,
 * so one listener can receive all three events.
 */
package com.dalveren.luban.module.looper.business.listener;

import com.dalveren.luban.module.looper.business.monitor.IdleHandlerMonitor;
import com.dalveren.luban.module.looper.business.monitor.MessageMonitor;
import com.dalveren.luban.module.looper.business.monitor.TouchEventMonitor;

public interface LooperMonitorListener extends MessageMonitor.StackCallback, IdleHandlerMonitor.IdleCallback,
                                               TouchEventMonitor.StackTraceCallback {
}
