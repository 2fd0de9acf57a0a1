package com.dalveren.app.location;

import android.content.Context;

import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.SettingsClient;

import org.jetbrains.annotations.NotNull;

/**
 * The HMS side of LocationClientHolder: holds one HMS location client (its settings client), created from the given
 * context and never replaced.
 */
public final class HmsLocationClientHolder {
    @NotNull
    public final SettingsClient client;

    public HmsLocationClientHolder(@NotNull Context context) {
        this.client = LocationServices.getSettingsClient(context);
    }
}
