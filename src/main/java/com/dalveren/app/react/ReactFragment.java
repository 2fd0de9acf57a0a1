package com.dalveren.app.react;

import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;

/**
 * The app's React page activity (ReactActivityBase and its generated subclasses build on it).
 */
public class ReactFragment extends ReactPageActivity {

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
