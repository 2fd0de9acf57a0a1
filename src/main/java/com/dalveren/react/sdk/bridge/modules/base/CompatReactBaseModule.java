/*
 * Base for compat-context modules that keep one helper per host activity and module name. Each
 * helper is created lazily through the subclass's initHelper. getHelper looks in the cache on the
 * current ReactHostActivity, using its V2 or classic store according to isV2Host. The tag methods
 * let callers check whether a view tag belongs to the current activity.
 */
package com.dalveren.react.sdk.bridge.modules.base;

import android.app.Activity;

import com.dalveren.react.sdk.activity.MultiTagActivity;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

import java.util.List;

public abstract class CompatReactBaseModule<T extends ModuleHelper> extends CompatReactContextBaseJavaModule {

    public CompatReactBaseModule(ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    /**
     * True when the compat context carries a bridgeContext; this flag also keys the V2 helper
     * store.
     */
    private boolean isReactV2() {
        return getCompatReactApplicationContext().bridgeContext != null;
    }

    public abstract T initHelper(ReactHostActivity activity);

    public T getHelper() {
        return getHelper(true);
    }

    public int getReactTag() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity instanceof ReactHostActivity) {
            return ((ReactHostActivity) activity).getReactTag();
        }
        // Zero is returned when there is no current activity or it is not a ReactHostActivity.
        return 0;
    }

    public boolean isMatchingReactTag(int reactTag) {
        Activity activity = getCurrentActivity();
        if (activity instanceof MultiTagActivity) {
            List<Integer> reactTags = ((MultiTagActivity) activity).getReactTags();
            // A non-null tag list decides on its own, with no fallback to the single tag: tags [3,
            // 7] match 7 but not 5.
            if (reactTags != null) {
                return reactTags.contains(reactTag);
            }
        }
        // Otherwise, only a ReactHostActivity whose own tag equals reactTag matches, and a null
        // activity gives false.
        return activity instanceof ReactHostActivity && ((ReactHostActivity) activity).getReactTag() == reactTag;
    }

    public T getHelper(boolean autoCreate) {
        ModuleHelper helper = null;
        // If the current activity is not a ReactHostActivity, the result is null even when
        // autoCreate is true.
        Activity activity = getCurrentActivity();
        // Helpers are cached on the host activity, keyed by module name
        if (activity instanceof ReactHostActivity) {
            if (((ReactHostActivity) activity).isV2Host()) {
                helper = ((ReactHostActivity) activity).findHelperV2(getName(), isReactV2());
            } else {
                helper = ((ReactHostActivity) activity).findHelper(getName());
            }
            if (helper == null) {
                // With autoCreate false, a missing helper stays missing and null is returned.
                if (!autoCreate) {
                    return null;
                }
                helper = initHelper((ReactHostActivity) activity);
                // The new helper goes into the same store it was looked up in, so later calls
                // reuse it instead of calling initHelper again.
                if (((ReactHostActivity) activity).isV2Host()) {
                    ((ReactHostActivity) activity).putHelperV2(isReactV2(), getName(), helper);
                } else {
                    ((ReactHostActivity) activity).putHelper(getName(), helper);
                }
                // initialize runs once for each newly created helper, right after it is cached; a
                // helper already in the cache is returned without it.
                if (helper instanceof LifecycleHelper) {
                    ((LifecycleHelper) helper).initialize();
                }
            }
        }
        // This cast is unchecked, so a helper of another type stored under this module's name
        // fails only where the caller uses it as T.
        return (T) helper;
    }
}
