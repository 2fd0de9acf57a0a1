/*
 * Reports the active network as an integer connection type and as a subtype name.
 */
package com.dalveren.addon.networkinfo.impl.utils;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface NetworkUtils2 {
    int getNetworkType(Context context);

    @NotNull String getNetworkSubtypeName(Context context);
}
