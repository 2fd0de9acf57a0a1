/*
 * Contract a host supplies to show the status bar and report its height.
 */
package com.dalveren.react.sdk.bridge.modules.app.statusbar;

public interface StatusBarDelegate {

    void show();

    int getStatusBarHeight();

}
