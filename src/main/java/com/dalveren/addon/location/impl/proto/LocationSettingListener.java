/*
 * Callback that receives the new enabled state of a location setting.
 */
package com.dalveren.addon.location.impl.proto;

public interface LocationSettingListener {
    void onSettingChanged(boolean enabled);
}
