/*
 * When a React context is initialized, schedules a DispatchRunnable2, built with 4, the stored
 * instance manager and the stored callback, onto the JS queue thread of the manager's current
 * context.
 */
package com.dalveren.app.plugin;

import com.renreren.login.ui.activity.DispatchRunnable2;
import com.facebook.shopee.react.ReactInstanceEventListener;
import com.facebook.shopee.react.ReactInstanceManager;
import com.facebook.shopee.react.bridge.ReactContext;
import com.dalveren.base.react.ReactCallback;

public final class ReactContextInitListener
        implements ReactInstanceEventListener {

    public final ReactCallback pluginInfo;
    public final ReactInstanceManager instanceManager;

    public ReactContextInitListener(
            ReactInstanceManager instanceManager, ReactCallback pluginInfo) {
        this.instanceManager = instanceManager;
        this.pluginInfo = pluginInfo;
    }

    @Override
    public final void onReactContextInitialized(ReactContext reactContext) {
        ReactInstanceManager manager = this.instanceManager;
        ReactCallback pluginInfo = this.pluginInfo;
        // The manager's current context is used rather than the one passed in; if the manager has
        // none, nothing is scheduled.
        ReactContext currentContext = manager.getCurrentReactContext();
        if (currentContext != null) {
            currentContext.runOnJSQueueThread(
                    new DispatchRunnable2(4, manager, pluginInfo));
        }
    }
}
