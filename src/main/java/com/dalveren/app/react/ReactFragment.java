package com.dalveren.app.react;

import android.os.SystemClock;

import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;

import java.util.List;

/**
 * The app's React page activity (ReactActivityBase and its generated subclasses build on it).
 */
public class ReactFragment extends ReactPageActivity {

    /** Guards pluginLoadStatus and pendingLoadReportTime, which the plugin status task sets off the main thread. */
    public final Object loadStatusLock = new Object();
    public String pluginLoadStatus;
    /** The page's creation time while its plugin load report waits; -1 once it is sent. */
    public long pendingLoadReportTime = SystemClock.elapsedRealtime();
    public final PluginManager pluginManager = new PluginManager();

    /** Whether every named plugin bundle is on the device. */
    public static final class PluginManager {
        public boolean arePluginsReady(List<String> plugins) {
            for (String plugin : plugins) {
                if (!MultiContextManager.INSTANCE.isPluginDownloaded(plugin)) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public int getHostType() {
        return 2;
    }

    @Override
    public IEventHandler createPageMountListener() {
        return new PageMountListener(this);
    }

    @Override
    public DynamicBundleLoader.RetryCallback createRetryCallback(BundleListener listener) {
        return new PreloadTaskRunnable(listener, 0);
    }
}
