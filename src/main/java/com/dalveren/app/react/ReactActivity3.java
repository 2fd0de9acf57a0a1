package com.dalveren.app.react;

import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;

/**
 * The transparent React page activity that the React Native routes open (TransparentReactActivityBase
 * and its generated subclasses build on it).
 */
public class ReactActivity3 extends ReactPageActivity {

    @Override
    public int getHostType() {
        return 3;
    }

    @Override
    public IEventHandler createPageMountListener() {
        return new TransparentPageMountListener(this);
    }

    @Override
    public DynamicBundleLoader.RetryCallback createRetryCallback(BundleListener listener) {
        return new PreloadCompletionCallback(listener);
    }
}
