package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity stack (added while the stack manager toggle is on): each created activity goes on
 * top, each destroyed one comes off. Activities are held weakly.
 */
public final class ActivityStackListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    public final List<WeakReference<Activity>> stack = new ArrayList<>();

    @Override
    public void onActivityCreated(Activity activity) {
        synchronized (stack) {
            stack.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (stack) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity held = stack.get(i).get();
                if (held == null || held == activity) {
                    stack.remove(i);
                }
            }
        }
    }

    /** The activity on top of the stack; null when none is alive. */
    public Activity top() {
        synchronized (stack) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity held = stack.get(i).get();
                if (held != null) {
                    return held;
                }
            }
        }
        return null;
    }
}
