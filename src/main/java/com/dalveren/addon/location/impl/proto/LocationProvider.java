/*
 * Location source that can ask an Activity for permission, report whether it is enabled for a
 * given accuracy, and be started and stopped, sending setting changes to the listener given at
 * start.
 */
package com.dalveren.addon.location.impl.proto;

import android.app.Activity;
import android.content.Context;


import org.jetbrains.annotations.NotNull;

public interface LocationProvider {
    @NotNull
    String getName();

    void requestPermission(@NotNull Activity activity);

    boolean isEnabledFor(boolean highAccuracy);

    void start(@NotNull Context context, boolean highAccuracy, boolean isForeground, @NotNull LocationSettingListener settingListener);

    void stop();

    void setEnabled(boolean enabled);
}
