/*
 * Keeps one app-wide receiver for connectivity-change broadcasts and forwards each one to the
 * listeners in its list. getInstance builds the manager lazily with double-checked locking, and
 * the constructor registers the receiver on SdkHelper.application. On a broadcast the receiver
 * copies the list under its lock, then calls each non-null listener, with Tracer begin and end
 * calls around the work.
 */
package com.ixbevo.merge_common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.fragment.app.m;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;
import java.util.List;

public final class NetworkStateManager {
    /**
     * Volatile so the unlocked first check never sees a half-built manager.
     */
    public static volatile NetworkStateManager instance;
    /**
     * Guarded by its own monitor. Code that adds or removes listeners must lock it too, or the
     * copy in onReceive can see it mid-change.
     */
    public final List<NetworkChangeListener> listeners = m.e();

    /** The one manager (its receiver registered once), made on first use. */
    public static NetworkStateManager getInstance() {
        if (instance == null) {
            synchronized (NetworkStateManager.class) {
                if (instance == null) {
                    instance = new NetworkStateManager();
                }
            }
        }
        return instance;
    }

    public final class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            Tracer.begin("onReceive", "com/ixbevo/merge_common/net/NetworkStateManager$NetworkStateReceiver", "broadcast");
            if (intent == null) {
                Tracer.end("onReceive", "com/ixbevo/merge_common/net/NetworkStateManager$NetworkStateReceiver", "broadcast");
                return;
            }
            // Other actions fall through to the closing Tracer.end without notifying anyone.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Logger2.e("NetworkStateManager", "[onNetworkStateChange]");
                ArrayList<NetworkChangeListener> clientsCopy;
                // Copy under the lock so listeners are notified without holding it.
                try {
                    synchronized (listeners) {
                        clientsCopy = new ArrayList<>(listeners);
                    }
                } catch (Throwable e) {
                    // Ends the trace before rethrowing, so a failed copy still closes it.
                    Tracer.end("onReceive", "com/ixbevo/merge_common/net/NetworkStateManager$NetworkStateReceiver", "broadcast");
                    throw e;
                }
                for (NetworkChangeListener listener : clientsCopy) {
                    if (listener != null) {
                        listener.onNetworkChanged();
                    }
                }
            }
            Tracer.end("onReceive", "com/ixbevo/merge_common/net/NetworkStateManager$NetworkStateReceiver", "broadcast");
        }
    }

    /**
     * Public, so each direct call registers one more receiver; only going through getInstance
     * keeps it to one.
     */
    public NetworkStateManager() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The filter holds one action, so countActions() is 1 and flags is always
        // RECEIVER_EXPORTED.
        int flags = filter.countActions() > 0 ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
        // The overload taking flags is used only from Android O (API 26) on; older versions
        // register without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SdkHelper.application.registerReceiver(new NetworkStateReceiver(), filter, flags);
        } else {
            SdkHelper.application.registerReceiver(new NetworkStateReceiver(), filter);
        }
    }

}
