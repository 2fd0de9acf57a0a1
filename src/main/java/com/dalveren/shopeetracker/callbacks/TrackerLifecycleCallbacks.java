package com.dalveren.shopeetracker.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities for the tracker: passes each callback to its listeners, and tells
 * them when the app goes to the background (no activity started) and comes back.
 */
public final class TrackerLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * A listener of the activities and of the app's foreground state.
     */
    public interface Listener {
        void onActivityCreated(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onAppInForeground(Activity activity);

        void onAppInBackground(Activity activity);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private volatile boolean foreground;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Listener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        boolean cameForeground = !foreground;
        foreground = true;
        for (Listener listener : listeners) {
            listener.onActivityStarted(activity);
        }
        if (cameForeground) {
            for (Listener listener : listeners) {
                listener.onAppInForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        for (Listener listener : listeners) {
            listener.onActivityStopped(activity);
        }
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (Listener listener : listeners) {
                listener.onAppInBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Listener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
