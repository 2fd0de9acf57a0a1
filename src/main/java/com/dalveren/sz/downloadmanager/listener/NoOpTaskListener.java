/*
 * TaskListener whose seven callbacks all have empty bodies, so any task event passed to it is
 * discarded without side effects. It can serve as the delegate of a wrapper such as
 * ForwardingTaskListener when only the wrapper's own work should happen.
 */
package com.dalveren.sz.downloadmanager.listener;

import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.Map;

public final class NoOpTaskListener implements TaskListener {
    @Override
    public final void onTaskCreate(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
    }

    @Override
    public final void onTaskFail(String str, long j, String str2, String str3, Map<String, Object> map) {
    }

    @Override
    public final void onTaskPaused(String str, Map<String, Object> map) {
    }

    @Override
    public final void onTaskRemove(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
    }

    @Override
    public final void onTaskStart(String str, Map<String, Object> map) {
    }

    @Override
    public final void onTaskSuccess(String str, long j, Map<String, Object> map) {
    }

    @Override
    public final void onTaskTypeChange(String str, LoadTaskState loadTaskState, Map<String, Object> map) {
    }
}
