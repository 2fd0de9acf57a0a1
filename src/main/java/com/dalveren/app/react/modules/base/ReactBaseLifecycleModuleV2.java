package com.dalveren.app.react.modules.base;

import android.app.Activity;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.util.ReactLifecycleHandler;
import com.dalveren.react.sdk.activity.MultiTagActivity;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the app's modules on the V2 bridge (the com.facebook.shopee fork) whose per-page state
 * lives in a helper: one helper per ReactPageHost activity, made on first use by initHelper and
 * dropped with the activity. Host pause and resume go to a helper that is a ReactLifecycleHandler.
 * Subclasses register themselves for host events.
 */
public abstract class ReactBaseLifecycleModuleV2<T> extends ReactContextBaseJavaModule
        implements LifecycleEventListener {

    private final Map<Activity, T> helpers = new WeakHashMap<>();

    public ReactBaseLifecycleModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public abstract T initHelper(ReactPageHost host);

    /** The current page's helper, made on first use; null when no page host is in front. */
    public T getHelper() {
        return getHelper(true);
    }

    public T getHelper(boolean autoCreate) {
        Activity activity = getCurrentActivity();
        if (!(activity instanceof ReactPageHost)) {
            return null;
        }
        synchronized (helpers) {
            T helper = helpers.get(activity);
            if (helper == null && autoCreate) {
                helper = initHelper((ReactPageHost) activity);
                helpers.put(activity, helper);
            }
            return helper;
        }
    }

    /** The current page's react tag, 0 when no page host is in front. */
    public int getReactTag() {
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactPageHost) {
            return ((ReactPageHost) activity).getReactTag();
        }
        return 0;
    }

    /** Whether the page in front shows the view of this tag (one of its tags for a multi-tag page). */
    public boolean isMatchingReactTag(int reactTag) {
        Activity activity = getCurrentActivity();
        if (activity instanceof MultiTagActivity) {
            List<Integer> reactTags = ((MultiTagActivity) activity).getReactTags();
            if (reactTags != null) {
                return reactTags.contains(reactTag);
            }
        }
        return activity instanceof ReactPageHost && ((ReactPageHost) activity).getReactTag() == reactTag;
    }

    @Override
    public void onHostResume() {
        T helper = getHelper(false);
        if (helper instanceof ReactLifecycleHandler) {
            ((ReactLifecycleHandler) helper).onResume();
        }
    }

    @Override
    public void onHostPause() {
        T helper = getHelper(false);
        if (helper instanceof ReactLifecycleHandler) {
            ((ReactLifecycleHandler) helper).onPause();
        }
    }

    @Override
    public void onHostDestroy() {
    }
}
