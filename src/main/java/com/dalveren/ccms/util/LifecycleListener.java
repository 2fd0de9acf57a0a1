/*
 * Callbacks for the init, pause, resume, idle and visible lifecycle steps.
 */
package com.dalveren.ccms.util;

public interface LifecycleListener {
	void onInit();
    void onPause();
    void onResume();
	void onIdle();
    void onVisible();
}
