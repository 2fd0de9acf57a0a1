package com.dalveren.sz.mmsplayer.strategy.monitor;

/**
 * Has no methods. TaskEventDispatcher casts any instance it holds to PrefetchTaskQueue.
 */
public interface TaskHandler {
}
