package com.dalveren.luban.common.utils.screen;

/**
 * Marks a task that follows the screen: the task manager keeps each one in
 * ScreenListenerRegistry.listeners while it runs.
 */
public interface ScreenListener {
}
