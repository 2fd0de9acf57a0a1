package com.dalveren.app.react.dynamic;

import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.ixtefen.reactpush.listener.ReactPushManager;

/**
 * Loads the JS bundle a React page needs (downloading it first when it is a dynamic bundle not
 * yet on disk) and reports the progress and outcome to the page's listener.
 */
public final class DynamicBundleLoader {

    /** What a page's error view runs when the user asks to load the bundle again. */
    public interface RetryCallback {
        void onRetry();
    }

    /** The host that asked last: 1 a home React tab, 2 a React page, 3 a transparent React page. */
    public int hostType;

    /**
     * Hands the module's bundle to the push manager's load pipeline. Without a React component
     * (React not set up yet) the listener hears the failure at once.
     */
    public void load(ReactPushListener listener, int hostType, String moduleName) {
        this.hostType = hostType;
        ReactDaggerComponent reactComponent = ReactManager.getInstance().reactComponent;
        ReactPushManager pushManager = reactComponent == null ? null : reactComponent.getReactPushManager();
        if (pushManager == null) {
            listener.onFailure(null);
            return;
        }
        listener.onBeginLoading();
        pushManager.load(listener, moduleName);
    }
}
