/*
 * Owns the ordered list of application lifecycle listeners and registers an AppLifeCycleManager
 * that dispatches each activity callback to them. The manager also updates this hub's counters,
 * its background flag and the static foreground activity reference. The constructor fills the list
 * in a fixed order that is also the dispatch order, adding one listener only when a feature toggle
 * is on. Other code can add or remove listeners later.
 */
package com.dalveren.app.application.lifecycle;

import android.app.Activity;

import com.dalveren.app.abt.AbtResumeFetchCallback;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.lifecycle.listeners.ActivityRefTracker;
import com.dalveren.app.application.lifecycle.listeners.ActivityStackListener;
import com.dalveren.app.application.lifecycle.listeners.AppDismissListener;
import com.dalveren.app.application.lifecycle.listeners.AppLifecycleObserver;
import com.dalveren.app.application.lifecycle.listeners.ExecUtilListener;
import com.dalveren.app.application.lifecycle.listeners.HttpDnsListener;
import com.dalveren.app.application.lifecycle.listeners.LifecycleEventCounter;
import com.dalveren.app.application.lifecycle.listeners.LogUploadListener;
import com.dalveren.app.application.lifecycle.listeners.NetworkCallbackListener;
import com.dalveren.app.application.lifecycle.listeners.SyncFeatureToggleListener;
import com.dalveren.app.application.lifecycle.listeners.TcpConnectionListener;
import com.dalveren.app.ccms.CcmsReportTask;
import com.dalveren.app.manager.image.screenshot.ScreenshotManager;
import com.dalveren.app.pushnotification.OppoPushInitializer;
import com.dalveren.app.ui.auth2.spp.SppAuthManager;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifecycleHub {
    /**
     * AppLifeCycleManager sets this on start and resume and clears it on stop of the same
     * activity. It is a soft reference, so the activity can still be reclaimed under memory
     * pressure.
     */
    public static SoftReference<Activity> foregroundActivityRef;
    /**
     * True until the first activity starts, and true again whenever startedCount falls back to 0.
     */
    public boolean isInBackground = true;
    /**
     * Counts activities started but not yet stopped; going from 0 to 1 marks the move to the
     * foreground.
     */
    public int startedCount = 0;
    public int createdCount = 0;

    public final ShopeeApplication app;
    /**
     * A raw copy-on-write list, so dispatch iterates a snapshot and an add or remove during a
     * callback takes effect from the next event. AppLifeCycleManager casts entries to
     * ApplicationLifecycleListener, so each entry must be one or dispatch fails with
     * ClassCastException.
     */
    public final CopyOnWriteArrayList listeners;

    public TcpConnectionListener stateListener;

    /**
     * Returns null when no activity is recorded or the referent has been cleared.
     */
    public static Activity getForegroundActivity() {
        SoftReference<Activity> weakReference = foregroundActivityRef;
        if (weakReference == null) {
            return null;
        }
        return weakReference.get();
    }

    public ActivityLifecycleHub(ShopeeApplication application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new AppLifeCycleManager(this));
        listeners = new CopyOnWriteArrayList();
        listeners.add(SppAuthManager.INSTANCE);
        TcpConnectionListener tcpConnectionListener =
                new TcpConnectionListener();
        // Also kept in a field so the connection listener can be reached directly.
        stateListener = tcpConnectionListener;
        listeners.add(tcpConnectionListener);
        listeners.add(new AppLifecycleObserver());
        listeners.add(new AppDismissListener());
        listeners.add(new ExecUtilListener());
        listeners.add(new AbtResumeFetchCallback());
        listeners.add(new LogUploadListener());
        listeners.add(new SyncFeatureToggleListener());
        listeners.add(new ScreenshotManager(application.userComponent.screenshotStore()));
        listeners.add(new OppoPushInitializer());
        listeners.add(new NetworkCallbackListener());
        // The toggle is read once here, so a later change to it neither adds nor removes this
        // listener.
        if (application.userComponent.featureToggles().enableStackManager()) {
            listeners.add(new ActivityStackListener());
        }
        listeners.add(new HttpDnsListener());
        listeners.add(ActivityRefTracker.INSTANCE);
        listeners.add(new CcmsReportTask());
        listeners.add(new LifecycleEventCounter());
    }

    /**
     * Null is ignored, and a listener added twice is called twice per event.
     */
    public final void addListener(ActivityLifecycleHook.NoOpActivityLifecycleHook listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Adds a listener, under the name the start-up tasks use; it may be any lifecycle listener (the
     * hub dispatches to ApplicationLifecycleListener), so one that needs pause and stop can be added.
     */
    public final void register(ActivityLifecycleHook.ApplicationLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a listener added with addListener; one that was added twice stays once.
     */
    public final void removeListener(ActivityLifecycleHook.NoOpActivityLifecycleHook listener) {
        listeners.remove(listener);
    }
}
