/*
 * Callback that receives a non-null list of scan results of unspecified type.
 */
package com.dalveren.libdeviceinfo.wifi;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface WifiScanCallback {
    void onScanResult(@NotNull ArrayList<?> results);
}
