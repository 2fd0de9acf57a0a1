/*
 * Task contract with a plain run and a submit that takes a StartupTracker.
 */
package com.dalveren.alpha.shopeetask;

import com.dalveren.app.application.shopeetask.StartupTracker;

public interface ShopeeTaskCallback {
    void run();

    void submit(StartupTracker startupTracker);
}
