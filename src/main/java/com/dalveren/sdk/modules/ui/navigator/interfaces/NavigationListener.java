/*
 * Declares a single no-argument callback for reporting that navigation happened.
 */
package com.dalveren.sdk.modules.ui.navigator.interfaces;

public interface NavigationListener {
    void onNavigated();
}
