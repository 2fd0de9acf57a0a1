/*
 * Base for compat-context modules that listens to host lifecycle events. It relays resume and
 * pause to the current activity's cached helper, but only when that helper implements
 * LifecycleHelper. Registration goes to the newer bridge context when one is present, otherwise to
 * the legacy context.
 */
package com.dalveren.react.sdk.bridge.modules.base;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.shopee.react.bridge.ReactContext;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

public abstract class CompatReactBaseLifecycleModule<T extends ModuleHelper> extends CompatReactBaseModule<T> implements LifecycleEventListener {

    public CompatReactBaseLifecycleModule(ReactApplicationCompatContext context) {
        super(context);
        ReactContext app = context.bridgeContext;
        // The listener is registered on one context only, chosen by whether bridgeContext is set.
        if (app != null) {
            app.addLifecycleEventListener(this);
        } else {
            context.legacyContext.addLifecycleEventListener(this);
        }
    }

    @Override
    public void onHostResume() {
        // Passing false means no helper is created just to deliver a lifecycle event, and a null
        // result means there is nothing to notify.
        ModuleHelper helper = getHelper(false);
        if (helper instanceof LifecycleHelper) {
            ((LifecycleHelper) helper).onResume();
        }
    }

    @Override
    public void onHostPause() {
        ModuleHelper helper = getHelper(false);
        if (helper instanceof LifecycleHelper) {
            ((LifecycleHelper) helper).onPause();
        }
    }

    @Override
    public void onHostDestroy() {
    }

}
