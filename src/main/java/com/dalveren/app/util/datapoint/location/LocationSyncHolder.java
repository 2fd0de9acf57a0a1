/*
 * Holds the DeviceStore from which WifiScanSyncCallback reads the device id and last-login device
 * for each wifi scan record.
 */
package com.dalveren.app.util.datapoint.location;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;

import org.jetbrains.annotations.NotNull;

public final class LocationSyncHolder {

    @NotNull
    public final DeviceStore store;

    public LocationSyncHolder(@NotNull ShopeeApplication application, @NotNull DeviceStore store) {
        this.store = store;

    }
}
