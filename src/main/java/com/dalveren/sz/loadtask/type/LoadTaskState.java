package com.dalveren.sz.loadtask.type;

/**
 * Lifecycle states of a load task.
 */
public enum LoadTaskState {
    // 缓存中
    CACHE,
    // 准备中
    PREPARE,
    // 播放中
    PLAYING,
    // 挂起
    SUSPEND
}
