package com.dalveren.app.react;

import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;

/**
 * The transparent React page activity that the React Native routes open (TransparentReactActivityBase
 * and its generated subclasses build on it).
 */
public class ReactActivity3 extends ReactPageActivity {

    /** The app URL this page was last opened for (the chatbot page is reused for a new URL). */
    public String url;

    public void updateUrl(String url) {
        this.url = url;
        getIntent().putExtra("url", url);
    }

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

    /** The start of the page's JS app with its props, posted as a task of camera2.internal.compat.y (kind 8). */
    public static final class StartReactTask {
        public final ReactActivity3 activity;

        public StartReactTask(ReactActivity3 activity) {
            this.activity = activity;
        }
    }
}
