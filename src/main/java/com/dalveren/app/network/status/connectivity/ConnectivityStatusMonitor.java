/*
 * Picks one connectivity reader when it is built and forwards both queries to it. With no
 * application context, or no connectivity manager from it, it falls back to the unknown status.
 * Otherwise Android 7.0 (API 24) and later get the modern reader and older versions the legacy
 * one, and both are handed the notifier.
 */
package com.dalveren.app.network.status.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.dalveren.app.network.status.NetworkStatusNotifier;
import com.dalveren.luban.common.utils.app.ContextExtKt;
import com.dalveren.luban.common.utils.context.AppContext;

import org.jetbrains.annotations.NotNull;

public final class ConnectivityStatusMonitor implements ConnectivityStatus {

    /**
     * Fixed at construction and never null, because the unknown singleton fills in when no manager
     * is available.
     */
    @NotNull
    public final ConnectivityStatus status;

    public ConnectivityStatusMonitor(@NotNull NetworkStatusNotifier notifier) {
        Context context = AppContext.context;
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = ContextExtKt.getConnectivityManager(context);
        }
        status = connectivityManager == null
                ? UnknownConnectivityStatus.INSTANCE
                : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                new ConnectivityModern(connectivityManager, notifier) :
                new ConnectivityLegacy(connectivityManager, notifier));
    }

    @Override
    public int getStatusCode() {
        // Any throwable from the delegate, errors included, yields 0 here; getStatusName has no
        // such guard and lets failures through.
        try {
            return status.getStatusCode();
        } catch (Throwable throwable) {
            return 0;
        }
    }

    @NotNull
    @Override
    public String getStatusName() {
        return status.getStatusName();
    }
}
