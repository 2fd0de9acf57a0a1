/*
 * Declares the callback interface for activity pause, resume and destroy, and a raw list in which
 * such listeners can be kept.
 */
package com.dalveren.sdk.modules.chat.internal;

import java.util.ArrayList;
import java.util.HashMap;

public final class LifecycleListenerRegistry {
    public ArrayList mActivityLifecycleListeners = new ArrayList();

    public LifecycleListenerRegistry(ChatViewState chatViewState) {
        new HashMap();
    }

    public interface ActivityLifecycleListener {
        void onActivityDestroy();

        void onActivityPause();

        void onActivityResume();
    }
}
