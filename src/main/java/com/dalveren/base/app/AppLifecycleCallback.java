package com.dalveren.base.app;

/**
 * Hooks for app start-up stages and foreground/background changes; the caller decides the call
 * order.
 */
public interface AppLifecycleCallback {
    /***
     * Warms up heavy objects ahead of their use.
     */
    void onWarmUpHeavyObjects();

    /***
     * Called when the home page has been rendered.
     */
    void onHomePageRendered();

    /***
     * Runs tasks deferred until after launch.
     */
    void onPostLaunchTask();

    /***
     * Called when app enters foreground
     */
    void onAppInForeground();

    /***
     * Called when app enters background
     */
    void onAppInBackground();
}
