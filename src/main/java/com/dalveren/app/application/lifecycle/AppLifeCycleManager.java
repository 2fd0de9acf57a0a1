/*
 * Receives Android's activity lifecycle callbacks and passes each one, in list order, to the hub's
 * listeners before doing its own work. Start and stop counts detect the app entering the
 * foreground and background, which are announced to the listeners as onApplicationCreated and
 * onApplicationDestroyed. It also keeps the hub's foreground activity reference and keeps
 * login-related event bus handlers subscribed while at least one qualifying activity exists. In
 * internal or debug builds it clears the secure window flag on activities and their dialogs.
 */
package com.dalveren.app.application.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.LocationPrefs;
import com.dalveren.app.ui.auth2.lifecycle.LoginLifecycle;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.monitor.trace.Tracer;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixbevo.merge_common.utils.EnvUtils;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    public final ActivityLifecycleHub lifecycleHub;

    public AppLifeCycleManager(ActivityLifecycleHub hub) {
        this.lifecycleHub = hub;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        Tracer.begin("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
        // Counted before the listeners run, so createdCount already includes the new activity when
        // they see it.
        lifecycleHub.createdCount++;
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityCreated(activity);
        }
        // Only activities for which this check is false are counted in loginRetryCount. The first
        // such activity, at count 0, subscribes the five handlers, and onActivityDestroyed
        // unsubscribes them when the count returns to 0. For example, A created subscribes (count
        // 1), B created (2), A destroyed (1), and B destroyed (0) unsubscribes.
        if (!LoginLifecycle.shouldApplyLoginLifecycle(activity)) {
            if (LoginLifecycle.loginRetryCount == 0) {
                new EventBusHelper();
                EventBusHelper.subscribe("LOGIN_FAIL", LoginLifecycle.loginErrorHandler);
                new EventBusHelper();
                EventBusHelper.subscribe("SPP_REFRESH_TOKEN_INVALID", LoginLifecycle.sppTokenHandler);
                new EventBusHelper();
                EventBusHelper.subscribe("USER_BAN", LoginLifecycle.accountBannedHandler);
                new EventBusHelper();
                // One handler serves both USER_DELETE and FACEBOOK_LOGIN_REGISTER, and it is
                // unsubscribed from both.
                EventBusHandler deleteUserHandler = LoginLifecycle.deleteUserHandler;
                EventBusHelper.subscribe("USER_DELETE", deleteUserHandler);
                new EventBusHelper();
                EventBusHelper.subscribe("FACEBOOK_LOGIN_REGISTER", deleteUserHandler);
            }
            LoginLifecycle.loginRetryCount++;
        }
        LocationPrefs locationPrefs = ShopeeApplication.getInstance().userComponent.locationPrefs();
        // Runs only in internal or debug builds, and only when DISABLE_SCREENSHOT_SHARE is not
        // true; an unset key counts as false. The preference is read under the prefs object's
        // lock.
        if ((EnvUtils.isInternal() || EnvUtils.isDebug()) && locationPrefs != null) {
            boolean screenshotShareDisabled;
            synchronized (locationPrefs) {
                screenshotShareDisabled = locationPrefs.preferences.getBoolean("DISABLE_SCREENSHOT_SHARE", false);
            }
            if (!screenshotShareDisabled) {
                // The focus listener clears the secure flag on the activity's dialog windows,
                // which the clear in onActivityResumed does not reach.
                activity.getWindow().getDecorView().getViewTreeObserver().addOnWindowFocusChangeListener(new DialogSecureFlagClearer(activity));
            }
        }
        Tracer.end("onActivityCreated", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        Tracer.begin("onActivityStarted", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
        // Listeners get onActivityStarted before the foreground check below, so startedCount does
        // not yet include this activity while they run.
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityStarted(activity);
        }
        // Checked before the increment, so only the 0-to-1 transition fires onApplicationCreated.
        // When A opens B, Android starts B before stopping A, so the count goes 1, 2, 1 and
        // neither foreground nor background is announced.
        if (lifecycleHub.startedCount == 0) {
            lifecycleHub.isInBackground = false;
            for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                    : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
                listener.onApplicationCreated(lifecycleHub.app, activity);
            }
        }
        lifecycleHub.startedCount++;
        ActivityLifecycleHub.foregroundActivityRef = new SoftReference<>(activity);
        Tracer.end("onActivityStarted", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        Tracer.begin("onActivityResumed", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityResumed(activity);
        }
        LocationPrefs locationPrefs = ShopeeApplication.getInstance().userComponent.locationPrefs();
        if ((EnvUtils.isInternal() || EnvUtils.isDebug()) && locationPrefs != null) {
            boolean screenshotShareDisabled;
            synchronized (locationPrefs) {
                screenshotShareDisabled = locationPrefs.preferences.getBoolean("DISABLE_SCREENSHOT_SHARE", false);
            }
            if (!screenshotShareDisabled) {
                // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                activity.getWindow().clearFlags(8192);
            }
        }
        if (!LoginLifecycle.shouldApplyLoginLifecycle(activity)) {
            // A weak reference, so LoginLifecycle does not keep the activity alive.
            LoginLifecycle.currentActivity = new WeakReference<>(activity);
        }
        // Set again on resume so that an activity coming back from pause becomes the foreground
        // reference even though it was not restarted.
        ActivityLifecycleHub.foregroundActivityRef = new SoftReference<>(activity);
        Tracer.end("onActivityResumed", "com/dalveren/app/application/lifecycle/AppLifeCycleManager$1", "lifecycle");
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityPaused(activity);
        }
        LoginLifecycle.shouldApplyLoginLifecycle(activity);
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityStopped(activity);
        }
        // A count reaching 0 means no activity is started. The app is then marked as in the
        // background, and onApplicationDestroyed goes to each listener with the last stopped
        // activity.
        lifecycleHub.startedCount--;
        if (lifecycleHub.startedCount == 0) {
            lifecycleHub.isInBackground = true;
            for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                    : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
                listener.onApplicationDestroyed(lifecycleHub.app, activity);
            }
        }
        SoftReference<Activity> foregroundRef = ActivityLifecycleHub.foregroundActivityRef;
        // Cleared only if it still points at this activity, so a newer activity's reference stored
        // during its start is left in place.
        if (foregroundRef != null && foregroundRef.get() == activity) {
            ActivityLifecycleHub.foregroundActivityRef = null;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        // Decremented before the listeners run, matching the increment in onActivityCreated.
        lifecycleHub.createdCount--;
        for (ActivityLifecycleHook.ApplicationLifecycleListener listener
                : (CopyOnWriteArrayList<ActivityLifecycleHook.ApplicationLifecycleListener>) lifecycleHub.listeners) {
            listener.onActivityDestroyed(activity);
        }
        // Mirrors the count in onActivityCreated. It relies on the check giving the same answer
        // for an activity on create and on destroy, so that each increment is matched by one
        // decrement.
        if (!LoginLifecycle.shouldApplyLoginLifecycle(activity)) {
            LoginLifecycle.loginRetryCount--;
            if (LoginLifecycle.loginRetryCount == 0) {
                new EventBusHelper();
                EventBusHelper.unsubscribe("LOGIN_FAIL", LoginLifecycle.loginErrorHandler);
                new EventBusHelper();
                EventBusHelper.unsubscribe("SPP_REFRESH_TOKEN_INVALID", LoginLifecycle.sppTokenHandler);
                new EventBusHelper();
                EventBusHelper.unsubscribe("USER_BAN", LoginLifecycle.accountBannedHandler);
                new EventBusHelper();
                EventBusHandler deleteUserHandler = LoginLifecycle.deleteUserHandler;
                EventBusHelper.unsubscribe("USER_DELETE", deleteUserHandler);
                new EventBusHelper();
                EventBusHelper.unsubscribe("FACEBOOK_LOGIN_REGISTER", deleteUserHandler);
            }
        }
    }
}
