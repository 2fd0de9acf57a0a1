/*
 * Keeps time sync in step with the system. Building the singleton copies settings from
 * ConfigManager2 into TimeSyncManager's enabled flag and into a NetworkConfig; setConfig on that
 * config starts the first sync. It then registers a broadcast receiver for two system actions, and
 * either action calls requestSync. The static getters forward to TimeSyncManager.
 */
package com.dalveren.shpssdk.ntp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;


import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.config.settings.NetworkConfig;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.dalveren.shpssdk.risk.RiskTokenManager2;

public final class TimeChangeMonitor {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built monitor.
     */
    private static volatile TimeChangeMonitor instance;

    private BroadcastReceiver receiver = null;

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // From O on, flag 2 (RECEIVER_EXPORTED) registers the receiver as exported and flag 4
        // (RECEIVER_NOT_EXPORTED) as not exported, so a filter without actions is never exported.
        // Before O the flags overload does not exist and no flag is passed.
        int permissionFlags = intentFilter.countActions() > 0 ? 2 : 4;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.registerReceiver(receiver, intentFilter, permissionFlags);
        } else {
            return context.registerReceiver(receiver, intentFilter);
        }
    }

    private TimeChangeMonitor() {
        // All setup runs once, inside the constructor, on the thread that first calls getInstance.
        initialize();
    }

    private void initialize() {
        try {
            ConfigManager2 manager = ConfigManager2.getInstance();
            TimeSyncManager.setEnabled(manager.isEnabled());

            NetworkConfig.NetworkConfigBuilder builder = new NetworkConfig.NetworkConfigBuilder();
            // The host list comes from getKeyList, and the retry interval comes from
            // getRequestTimeoutMillis.
            builder.setUrls(manager.getKeyList());
            builder.setTimeoutMillis(manager.getConnectTimeoutMillis());
            builder.setRetryCount(manager.getMaxRetries());
            builder.setRetryIntervalMillis(manager.getRequestTimeoutMillis());
            NetworkConfig config = builder.build();

            // The sync is scheduled here, before the context check, so it still runs when no
            // context is available and no receiver is registered.
            TimeSyncManager.getInstance().setConfig(config);

            RiskTokenManager2 riskTokenManager = RiskTokenManager2.getInstance();
            Context context = riskTokenManager.getAppContext();
            // Without an app context no receiver can be registered, so the monitor stays passive
            // apart from the scheduled sync.
            if (context == null) {
                return;
            }

            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }

            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each exit path calls Tracer.end with the same arguments, so begin and end
                    // stay balanced.
                    Tracer.begin("onReceive", "com/dalveren/shpssdk/vwuuwuwuu/wuwvuvwwv/wwvwwuvuu$1", "broadcast");
                    // Intents with no action are ignored before any string comparison.
                    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                        Tracer.end("onReceive", "com/dalveren/shpssdk/vwuuwuwuu/wuwvuvwwv/wwvwwuvuu$1", "broadcast");
                        return;
                    }

                    String action = intent.getAction();
                    // Resync after either of the two watched system broadcasts.
                    if (action.equals(StringDecoder.decode("16191204191F12581F1903131802581715021E181858223F3B3329243222", "wwvvvvvvv"))
                            || action.equals(StringDecoder.decode("17181205181F13581C1802131903581615011F191859233F3A332F39383328343E3638323332", "vvvwwvwvu"))) {
                        TimeSyncManager.getInstance().requestSync();
                    }
                    Tracer.end("onReceive", "com/dalveren/shpssdk/vwuuwuwuu/wuwvuvwwv/wwvwwuvuu$1", "broadcast");
                }
            };

            IntentFilter filter = new IntentFilter();
            // These two actions must match the two compared in onReceive, or broadcasts would be
            // delivered but never acted on.
            filter.addAction(StringDecoder.decode("141B1304191F115B1F1B01121802581416021C1A1958223F383029263023", "uuwvvvuuv"));
            filter.addAction(StringDecoder.decode("17181305181F135B1C1802121903581616011F191959233F3A302F39383228343E363B323332", "vvwwwvwuu"));
            // The filter has two actions, so registerReceiverCompat registers the receiver as
            // exported on O and later.
            registerReceiverCompat(context, receiver, filter);
        } catch (Throwable e) {
            // Any failure during setup is passed here instead of thrown, so getInstance still
            // returns a monitor.
            TimeChangeMonitor.printStackTraceSafely(e);
        }
    }

    public static TimeChangeMonitor getInstance() {
        if (instance == null) {
            synchronized (TimeChangeMonitor.class) {
                if (instance == null) {
                    instance = new TimeChangeMonitor();
                }
            }
        }
        return instance;
    }

    public static long getCurrentTimeMillis() {
        return TimeSyncManager.getCurrentTimeMillis();
    }

    public static String getCurrentTimeString() {
        return TimeSyncManager.getCurrentTimeString();
    }

    public static void printStackTraceSafely(Throwable th) {
    }
}
