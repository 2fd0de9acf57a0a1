/*
 * Keeps process-wide static copies of connectivity state (active network, its NetworkInfo,
 * capabilities and per-type NetworkInfo), so the static fetch methods can answer from the cache
 * and query the system only when a value is missing. The instance from getInstance is registered
 * for network callbacks. While the flag is on, those callbacks schedule background tasks that
 * query the ConnectivityManager and overwrite the cache. unregisterNetworkCallback clears
 * everything, and the tasks do nothing until registerNetworkCallback has set connectivityManager.
 */
package com.dalveren.app.asm.binder;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskRequest;
import com.dalveren.threadpool.Task2;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.LogFactory;

@SuppressLint("LongLogTag")
public final class ConnectivityStateCallback extends ConnectivityManager.NetworkCallback {
    /**
     * These volatile fields are written from callback and pool threads and read by any caller;
     * null means nothing is cached, and the fetch methods then query the system.
     */
    public static volatile Network activeNetwork;
    public static volatile ConnectivityStateCallback instance;
    public static volatile NetworkInfo activeNetworkInfo;
    public static volatile NetworkCapabilities networkCapabilities;
    public static volatile NetworkInfo typedNetworkInfo;
    /**
     * Set by registerNetworkCallback and kept across unregister; the background tasks read it
     * through the outer instance.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Per-type NetworkInfo keyed by network type; only non-null values are ever stored.
     */
    public static ConcurrentHashMap<Integer, NetworkInfo> networkInfoCache = new ConcurrentHashMap<>();

    static {
        LogFactory.getLog(ConnectivityStateCallback.class);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ConnectivityStateCallback getInstance() {
        if (instance == null) {
            synchronized (ConnectivityStateCallback.class) {
                if (instance == null) {
                    instance = new ConnectivityStateCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Starts hearing of network changes (the app came to the foreground). A failure to register is
     * reported and leaves the cached state as it is.
     */
    public final void registerNetworkCallback() {
        try {
            // The service lookup is retried on each registration until it returns a manager.
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) com.dalveren.app.application.ShopeeApplication.getInstance()
                        .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            }
            if (connectivityManager == null) {
                return;
            }
            // registerDefaultNetworkCallback needs API 24 (N); older releases register with a
            // default NetworkRequest, which calls back for every matching network, not only the
            // default one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                connectivityManager.registerDefaultNetworkCallback(this);
            } else {
                connectivityManager.registerNetworkCallback(new android.net.NetworkRequest.Builder().build(), this);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
    }

    /**
     * Stops hearing of network changes (the app went to the background) and drops the cached
     * network state, so that it is read afresh until the callback is registered again.
     */
    public final void unregisterNetworkCallback() {
        try {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(this);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // The cache is cleared even if unregistering failed, so no value outlives the
        // registration.
        activeNetwork = null;
        activeNetworkInfo = null;
        networkCapabilities = null;
        typedNetworkInfo = null;
        networkInfoCache.clear();
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        // With the flag off every handler leaves the cache untouched.
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            refreshNetworkState(network);
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        super.onLost(network);
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            // A lost network also triggers a full refresh, so the cache picks up whatever network
            // is active afterwards, or null if none is.
            refreshNetworkState(network);
        }
    }

    @Override
    public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            // The capabilities delivered with the callback are stored directly, with no query to
            // the system; the parameter shadows the static field, hence the class-qualified name.
            ConnectivityStateCallback.networkCapabilities = networkCapabilities;
        }
    }

    @Override
    public void onLosing(Network network, int maxMsToLive) {
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            // Losing is handled like the property and blocked-status changes below: only the
            // capabilities are re-read.
            refreshCapabilities(network);
        }
    }

    @Override
    public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties);
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            // Only this handler checks connectivityManager before scheduling; the task checks it
            // again when it runs.
            if (connectivityManager != null) {
                refreshCapabilities(network);
            }
        }
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
            refreshCapabilities(network);
        }
    }

    // Refreshes the cached network state on a background pool.
    public final void refreshNetworkState(Network network) {
        FetchActiveNetworkTask fetchActiveNetworkTask = new FetchActiveNetworkTask(network);
        TaskRequest<Object> taskRequest = new TaskRequest<>();
        taskRequest.poolType = PoolType.Cache;
        TaskRequest<Object> taskRequest1 = new TaskRequest<>();
        taskRequest1.poolType = PoolType.Single;
        TaskRequest<Object> taskRequest2 = new TaskRequest<>();
        taskRequest2.poolType = PoolType.CPU;
        TaskRequest<Object> taskRequest3 = new TaskRequest<>();
        taskRequest3.poolType = PoolType.IO;
        TaskRequest<Object> request;
        // The selector is the constant PoolType.Cache, so the request built with the Cache pool
        // type is the one given the work and submitted. The task runs later on that pool, so the
        // cache can lag behind the callback.
        switch (PoolType.Cache) {
            default:
            case Cache:
                request = taskRequest;
                break;
            case Single:
                request = taskRequest1;
                break;
            case CPU:
                request = taskRequest2;
                break;
            case IO:
                request = taskRequest3;
                break;
        }
        request.work = fetchActiveNetworkTask;
        request.submit();
    }

    // Refreshes only the cached capabilities on a background pool.
    public final void refreshCapabilities(Network network) {
        FetchNetworkCapabilitiesTask fetchNetworkCapabilitiesTask = new FetchNetworkCapabilitiesTask(network);
        TaskRequest<Object> taskRequest = new TaskRequest<>();
        taskRequest.poolType = PoolType.Cache;
        TaskRequest<Object> taskRequest1 = new TaskRequest<>();
        taskRequest1.poolType = PoolType.Single;
        TaskRequest<Object> taskRequest2 = new TaskRequest<>();
        taskRequest2.poolType = PoolType.CPU;
        TaskRequest<Object> taskRequest3 = new TaskRequest<>();
        taskRequest3.poolType = PoolType.IO;
        TaskRequest<Object> request;
        // Same selection as in refreshNetworkState: the Cache-type request carries the work.
        switch (PoolType.Cache) {
            default:
            case Cache:
                request = taskRequest;
                break;
            case Single:
                request = taskRequest1;
                break;
            case CPU:
                request = taskRequest2;
                break;
            case IO:
                request = taskRequest3;
                break;
        }
        request.work = fetchNetworkCapabilitiesTask;
        request.submit();
    }

    /**
     * Returns the cached network if one is set; otherwise, on API 23 (M) and up, queries and
     * caches it. Below M, or when the query returns null, null is returned and the next call
     * queries again. On an exception it is reported and the current cached value is returned.
     */
    public static Network fetchActiveNetwork(ConnectivityManager connectivityManager) {
        try {
            if (activeNetwork == null && connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activeNetwork = connectivityManager.getActiveNetwork();
            }
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        return activeNetwork;
    }

    /**
     * The network argument is used only while nothing is cached; once a value is stored it is
     * returned as is until a callback task replaces it or unregister clears it.
     */
    public static NetworkCapabilities fetchNetworkCapabilities(ConnectivityManager connectivityManager, Network network) {
        try {
            if (networkCapabilities == null && connectivityManager != null) {
                networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            }
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }

        return networkCapabilities;
    }

    /**
     * Queries only while nothing is cached; a null answer is not cached, so the next call asks
     * again.
     */
    public static NetworkInfo fetchActiveNetworkInfo(ConnectivityManager connectivityManager) {
        try {
            if (activeNetworkInfo == null && connectivityManager != null) {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        return activeNetworkInfo;
    }

    /**
     * Cache-first per type: a first call for type 1 misses, queries and stores a non-null answer,
     * and a second call for 1 returns the stored one without querying. The result, null included,
     * is also copied into typedNetworkInfo, so that field holds the answer for the last type asked
     * for.
     */
    public static NetworkInfo fetchNetworkInfo(ConnectivityManager connectivityManager, int networkType) {
        NetworkInfo info = null;
        try {
            info = networkInfoCache.get(networkType);
            if (info == null && connectivityManager != null) {
                info = connectivityManager.getNetworkInfo(networkType);
                if (info != null) {
                    networkInfoCache.put(networkType, info);
                }
            }
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        typedNetworkInfo = info;
        return info;
    }

    /**
     * A null answer removes the entry, so fetchNetworkInfo queries that type afresh instead of
     * serving the old value.
     */
    private static void cacheNetworkInfo(int networkType, NetworkInfo info) {
        if (info != null) {
            networkInfoCache.put(networkType, info);
        } else {
            networkInfoCache.remove(networkType);
        }
    }

    /**
     * Inner class so it can read the outer connectivityManager; it does nothing while that is
     * still null.
     */
    public final class FetchActiveNetworkTask implements Task2<Object> {
        public Network network;

        public FetchActiveNetworkTask(Network network) {
            this.network = network;
        }

        @Override
        public Object onDoTask() {
            try {
                if (connectivityManager != null) {
                    // On API 23 and up the active network is re-read, while capabilities are taken
                    // for the network named by the callback, which can differ from the active one.
                    // These writes overwrite the cache even with null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activeNetwork = connectivityManager.getActiveNetwork();
                        networkCapabilities = connectivityManager.getNetworkCapabilities(this.network);
                    }
                    activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // An empty map, on first run or after unregister, is seeded with types 0, 1
                    // and 9; if all three answer null it stays empty and is seeded again next
                    // time. Otherwise only types already cached are re-read, and a type now
                    // answering null is dropped.
                    if (networkInfoCache.isEmpty()) {
                        cacheNetworkInfo(0, connectivityManager.getNetworkInfo(0));
                        cacheNetworkInfo(1, connectivityManager.getNetworkInfo(1));
                        cacheNetworkInfo(9, connectivityManager.getNetworkInfo(9));
                    } else {
                        // ConcurrentHashMap allows existing keys to be replaced or removed while
                        // its key set is being iterated.
                        for (int i : networkInfoCache.keySet()) {
                            cacheNetworkInfo(i, connectivityManager.getNetworkInfo(i));
                        }
                    }
                }
            } catch (Exception e) {
                // A failure stops the refresh part way, and the values already written stay.
                LuBanMgr.getNonFatalTracker().report(e);
            }
            return null;
        }
    }

    public final class FetchNetworkCapabilitiesTask implements Task2<Object> {
        public Network network;

        public FetchNetworkCapabilitiesTask(Network network) {
            this.network = network;
        }

        @Override
        public Object onDoTask() {
            try {
                if (connectivityManager != null) {
                    // Replaces the cached capabilities with the answer for the callback's network,
                    // null included.
                    networkCapabilities = connectivityManager.getNetworkCapabilities(this.network);
                }
            } catch (Exception e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
            return null;
        }
    }
}
