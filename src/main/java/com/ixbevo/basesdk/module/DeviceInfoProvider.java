/*
 * Provides a non-null device id, given an Android Context.
 */
package com.ixbevo.basesdk.module;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DeviceInfoProvider {
  @NotNull
  String getDeviceId(@NotNull Context context);
}
