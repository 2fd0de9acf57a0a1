/*
 * Application lifecycle listener that keeps a state record for each live activity and works out
 * which one is in front. Creation adds an entry, destruction removes it, and start, resume, pause
 * and stop move its state. After each pause, resume and stop it recomputes the resumed activity as
 * the newest created one in RESUMED state, and when that activity is a React host it may attach it
 * to the React instance managers. The newest-created lookups find the latest web page activities.
 */
package com.dalveren.app.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.dalveren.app.react.ReactActivity3;
import com.dalveren.app.react.ReactFragment;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.app.ui.home.handler.HomeEventHandler;
import com.dalveren.app.ui.webview.WebContainerActivity;
import com.dalveren.app.web2.WebPageActivity;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.react.sdk.activity.ReactHostActivity;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Keys are held weakly, so an activity collected without a destroy callback drops out by
     * itself; values are ActivityState.
     */
    public WeakHashMap activityStates = new WeakHashMap<>();
    /**
     * Null when no tracked activity was in RESUMED state at the last recompute.
     */
    public Activity resumedActivity = null;

    /** The resumed activity, as the APM app-info provider reads it (currentActivity). */
    public final Activity getCurrentActivity() {
        return resumedActivity;
    }

    public static final class ActivityState {

        public long createdTime = System.currentTimeMillis();
        public State state = State.CREATED;

        public ActivityState() {
            super();
        }
    }

    public enum State {
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED;

        private State() {}
    }

    /**
     * Scans every entry and keeps the WebContainerActivity with the greatest creation time, or
     * null when none is tracked. Example: entries created at 100 and 250 give the one at 250; with
     * equal times the first one met wins, and the map fixes no order.
     */
    public final WebContainerActivity findLatestWebView() {
        long max = 0L;
        WebContainerActivity result = null;
        for (Map.Entry entry :
                (Set<Map.Entry>) this.activityStates.entrySet()) {
            if (((ActivityState) entry.getValue()).createdTime > max
                    && (entry.getKey() instanceof WebContainerActivity)) {
                max = ((ActivityState) entry.getValue()).createdTime;
                result = (WebContainerActivity) entry.getKey();
            }
        }

        return result;
    }

    /**
     * Same scan as findLatestWebView, for WebPageActivity instances.
     */
    public final WebPageActivity findLatestWeb2View() {
        long max = 0L;
        WebPageActivity result = null;
        for (Map.Entry entry :
                (Set<Map.Entry>) this.activityStates.entrySet()) {
            if (((ActivityState) entry.getValue()).createdTime > max
                    && (entry.getKey() instanceof WebPageActivity)) {
                max = ((ActivityState) entry.getValue()).createdTime;
                result = (WebPageActivity) entry.getKey();
            }
        }

        return result;
    }

    /**
     * How many activities are tracked: created and not yet destroyed.
     */
    public final int getActivityCount() {
        return this.activityStates.size();
    }

    /**
     * An untracked activity is skipped, but the resumed activity is recomputed either way.
     */
    public final void pauseActivity(Activity activity) {
        ActivityState state = (ActivityState) this.activityStates.get(activity);
        if (state != null) {
            state.state = State.PAUSED;
        }

        this.updateResumedActivity();
    }

    public final void resumeActivity(Activity activity) {
        ActivityState state = (ActivityState) this.activityStates.get(activity);
        if (state != null) {
            state.state = State.RESUMED;
        }

        this.updateResumedActivity();
    }

    /**
     * 更新当前正在运行的 Activity
     */
    public final void updateResumedActivity() {
        // Cleared first so that, when no entry is RESUMED, the result is null instead of a stale
        // activity.
        this.resumedActivity = null;

        // Starting at -1 lets any creation time win; among several resumed entries the newest
        // created wins, e.g. created at 100 and 300 picks 300.
        long max = -1L;
        for (Object o : activityStates.entrySet()) {
            final Map.Entry entry = (Map.Entry) o;
            ActivityState value = (ActivityState) entry.getValue();
            if (value.state == State.RESUMED
                    && value.createdTime > max) {
                resumedActivity = (Activity) entry.getKey();
                max = value.createdTime;
            }
        }

        // Only with the React manager initialized: a React host that is not a ReactFragment
        // becomes the classic instance manager's host, and the home event handler is notified.
        if (ReactManager.getInstance().initialized) {
            if (resumedActivity instanceof ReactHostActivity
                    && !(resumedActivity instanceof ReactFragment)) {
                ReactInstanceManager reactInstanceManager =
                        ReactManager.getInstance().getReactInstanceManager();
                reactInstanceManager.onHostResume(resumedActivity);
                HomeEventHandler.handle(1, resumedActivity);
                // The React context is resumed separately only when it points at a different
                // activity, so an attached context is not resumed twice.
                if (reactInstanceManager.getCurrentReactContext() != null
                        && reactInstanceManager.getCurrentReactContext().getCurrentActivity()
                        != resumedActivity) {
                    reactInstanceManager.getCurrentReactContext().onHostResume(resumedActivity);
                }
            }
        }
        // The multi-context path needs the feature on and its manager initialized, skips
        // ReactActivity3, and does nothing when the Fabric instance manager is null.
        if (MultiContextManager.isFeatureEnabled()) {
            ReactManager.getInstance().getClass();
            if (MultiContextManager.initialized) {
                if (resumedActivity instanceof ReactHostActivity
                        && !(resumedActivity instanceof ReactActivity3)) {
                    ReactManager.getInstance().getClass();
                    com.facebook.shopee.react.ReactInstanceManager reactInstanceManager = ReactManager.getFabricInstanceManager();
                    if (reactInstanceManager != null) {
                        reactInstanceManager.onHostResume(resumedActivity);
                        if (reactInstanceManager.getCurrentReactContext() != null
                                && reactInstanceManager.getCurrentReactContext().getCurrentActivity() != resumedActivity) {
                            reactInstanceManager.getCurrentReactContext().onHostResume(resumedActivity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Tracer.begin("onActivityCreated", "com/dalveren/app/ui/base/ActivityTracker",
                "lifecycle");
        this.activityStates.put(activity, new ActivityState());
        Tracer.end("onActivityCreated", "com/dalveren/app/ui/base/ActivityTracker",
                "lifecycle");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.activityStates.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Activities that have a React host are not moved through pause and resume here, so their
        // state stays where start or stop left it.
        if (NavigateHelper.getReactHost(activity) == null) {
            this.pauseActivity(activity);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/app/ui/base/ActivityTracker",
                "lifecycle");
        if (NavigateHelper.getReactHost(activity) == null) {
            this.resumeActivity(activity);
        }
        Tracer.end("onActivityResumed", "com/dalveren/app/ui/base/ActivityTracker", "lifecycle");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/app/ui/base/ActivityTracker",
                "lifecycle");
        ActivityState state = (ActivityState) this.activityStates.get(activity);
        if (state != null) {
            state.state = State.STARTED;
        }
        Tracer.end("onActivityStarted", "com/dalveren/app/ui/base/ActivityTracker",
                "lifecycle");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Recomputed here too, so a React-hosted activity, whose pause is not tracked, stops
        // counting as resumed once it stops.
        ActivityState state = (ActivityState) this.activityStates.get(activity);
        if (state != null) {
            state.state = State.STOPPED;
        }

        this.updateResumedActivity();
    }
}
