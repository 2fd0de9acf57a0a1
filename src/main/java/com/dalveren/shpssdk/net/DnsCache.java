/*
 * Keeps a process-wide map from hostname to resolved IP address, restored from persistent storage
 * when the singleton is built and rewritten in full after every successful lookup. resolveHost
 * takes the host out of a URL and skips work when an address is cached and the shared last-update
 * time is within the configured refresh interval. Otherwise it posts a DnsResolveTask through
 * ApiClient. The task resolves the name with InetAddress and reports back through DnsCallback,
 * whose handlers store the address and clear the host from the pending map that blocks duplicate
 * lookups. getAddress and isCached read the concurrent map without taking the lock.
 */
package com.dalveren.shpssdk.net;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.network.ApiClient;
import com.dalveren.shpssdk.network.NetworkManager;
import com.dalveren.shpssdk.risk.CacheUtils;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.dalveren.shpssdk.ntp.TimeChangeMonitor;

import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsCache {
    private static final String HOSTS_KEY = StringDecoder.decode("242724293339242A3536343F33", "wwwvwwwuv");
    private static final String TIME_KEY = StringDecoder.decode("24272429333B26283436343F3328213C3A32", "wwwvwuuww");
    private static final DnsCache INSTANCE = new DnsCache();
    private final ConcurrentHashMap<String, String> hostCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> pending = new ConcurrentHashMap<>();
    /**
     * One timestamp covers the whole cache, not each host; zero means never updated, and
     * resolveHost treats zero as stale.
     */
    private long lastUpdateTime = 0;

    private DnsCache() {
        try {
            // Negative stored values are clamped to zero so they cannot count as a recent update.
            lastUpdateTime = CacheUtils.getLong(StringDecoder.decode("24262529333B25283636353E3328213F3A30", "wvvvwuvwu"), 0L);
            if (lastUpdateTime < 0) {
                lastUpdateTime = 0L;
            }

            String data = CacheUtils.getString(StringDecoder.decode("2626252A3138262A3534353E30", "uvvuuvuuv"), "");
            if (TextUtils.isEmpty(data)) {
                return;
            }

            // Stored data is a list of entries joined by one separator, each entry a host and an
            // address joined by another; an entry that does not split into exactly two non-empty
            // parts is dropped, and a failure partway keeps the entries already loaded.
            String[] arr1 = data.split(StringDecoder.decode("4E", "uuuuvwuww"));
            if (arr1.length <= 0) {
                return;
            }

            for (String item : arr1) {
                String[] arr2 = item.split(StringDecoder.decode("290B", "uwwuuwwww"));
                if (arr2.length == 2 && !TextUtils.isEmpty(arr2[0]) && !TextUtils.isEmpty(arr2[1])) {
                    hostCache.put(arr2[0], arr2[1]);
                }
            }
        } catch (Throwable e) {
            printStackTraceShielded(e);
        }
    }

    // Stack trace printing is disabled.
    public static void printStackTraceShielded(Throwable e) {}

    public static DnsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Lowercases the whole URL before parsing so lookups match regardless of case; returns empty
     * for empty input or a parse failure, and getHost may give null for a URI without a host,
     * which callers treat like empty through TextUtils.isEmpty.
     */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        try {
            url = url.toLowerCase(Locale.ROOT);
            Uri uri = Uri.parse(url);
            return uri.getHost();
        } catch (Throwable e) {
            return "";
        }
    }

    private synchronized void removePendingEntry(String host) {
        if (!TextUtils.isEmpty(host) && pending.containsKey(host)) {
            pending.remove(host);
        }
    }

    /**
     * Stores the address, stamps the shared update time and serializes every entry back to storage
     * on each call, so the cost of a save grows with the cache size.
     */
    private synchronized void saveHost(String host, String ip) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
            return;
        }

        hostCache.put(host, ip);
        lastUpdateTime = TimeChangeMonitor.getCurrentTimeMillis();
        CacheUtils.putLong(TIME_KEY, lastUpdateTime);

        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : hostCache.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }

            if (stringBuilder.length() > 0) {
                stringBuilder.append(StringDecoder.decode("4D", "vvwvvwwvw"));
            }

            stringBuilder.append(key);
            stringBuilder.append(StringDecoder.decode("0B", "wwuwvwuvu"));
            stringBuilder.append(value);
        }

        CacheUtils.putString(HOSTS_KEY, stringBuilder.toString());
    }

    public synchronized void resolveHost(String url) {
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return;
        }

        // Example: with a refresh interval of 600000 ms and the last save 200000 ms ago, a cached
        // host returns here; at 700000 ms it is resolved again even though an address is cached.
        if (isCached(host) && lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime < ConfigManager2.getInstance().getRefreshIntervalMillis()) {
            return;
        }

        if (pending.containsKey(host) || !NetworkManager.isNetworkAvailable()) {
            return;
        }

        // The host is marked before posting so further calls for it return above until a callback
        // removes it; if neither callback runs, the host stays pending and later calls keep
        // returning early.
        pending.put(host, "");
        ApiClient.getInstance().post(new DnsResolveTask(host, new DnsCallback() {
            @Override
            public void onSuccess(String hostname, String ip) {
                saveHost(hostname, ip);
                removePendingEntry(hostname);
            }

            @Override
            public void onFailure(String hostname) {
                removePendingEntry(hostname);
            }
        }));
    }

    /**
     * The argument is used directly as a map key, so it must be a host as stored by resolveHost,
     * not a full URL; an absent or empty entry gives an empty string.
     */
    public String getAddress(String url) {
        return isCached(url) ? hostCache.get(url) : "";
    }

    public boolean isCached(String url) {
        return (!TextUtils.isEmpty(url)) && hostCache.containsKey(url) && !TextUtils.isEmpty(hostCache.get(url));
    }

    public static class DnsResolveTask implements Runnable {
        public String hostname;
        public DnsCallback callback;

        public DnsResolveTask(String hostname, DnsCallback callback) {
            this.hostname = hostname;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Trace begin and end are paired on every exit path, and happen only when running on
            // the main looper's thread.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/shpssdk/vuvuwvwwu/vvwvwuvvv/wvwvuwuvv$wwwvuuvwv", "runnable");
            }
            if (TextUtils.isEmpty(hostname)) {
                if (callback != null) {
                    callback.onFailure(hostname);
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/shpssdk/vuvuwvwwu/vvwvwuvvv/wvwvuwuvv$wwwvuuvwv", "runnable");
                }
                return;
            }

            try {
                // Uses the first address the resolver returns, in textual form; a Throwable thrown
                // by onSuccess is also caught here and leads to onFailure for the same host.
                InetAddress address = InetAddress.getByName(hostname);
                String host = address.getHostAddress();
                if (callback != null) {
                    callback.onSuccess(hostname, host);
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onFailure(hostname);
                }
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/shpssdk/vuvuwvwwu/vvwvwuvvv/wvwvuwuvv$wwwvuuvwv", "runnable");
            }
        }
    }

    public interface DnsCallback {
        void onSuccess(String hostname, String ip);

        void onFailure(String hostname);
    }
}
