/*
 * Ties the connectivity callback to app visibility: the shared ConnectivityStateCallback registers
 * its network callback when the app enters the foreground and unregisters it when the app goes to
 * the background.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

public class NetworkCallbackListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {

    public NetworkCallbackListener() {
    }

    @Override
    public void onApplicationCreated(@NonNull ShopeeApplication application,
                                     @NonNull Activity mainActivity) {
        ConnectivityStateCallback.getInstance().registerNetworkCallback();
    }

    @Override
    public void onApplicationDestroyed(@NonNull ShopeeApplication application,
                                       @NonNull Activity mainActivity) {
        // Pairs with the register call above, so each foreground entry has a matching removal on
        // leaving.
        ConnectivityStateCallback.getInstance().unregisterNetworkCallback();
    }
}
