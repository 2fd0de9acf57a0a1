// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.DevInternalSettings: the debug build's developer settings. Only
// its change listener is named here (the dev support manager reloads its settings on a change).
package com.facebook.shopee.react.devsupport;

public class DevInternalSettings {

    /** Told when a developer setting changes. */
    public interface Listener {
        void onInternalSettingsChanged();
    }
}
