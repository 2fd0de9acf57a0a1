package com.dalveren.app.startup;

/**
 * Marks a piece of the app's start-up that other start-up work waits on.
 */
public interface StartupTask {
}
