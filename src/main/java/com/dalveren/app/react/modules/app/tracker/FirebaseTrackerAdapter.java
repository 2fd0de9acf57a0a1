/*
 * Forwards tracking requests from JS to Firebase Analytics. trackEvent parses the request values
 * as a JSON object and copies them into a Bundle. It logs the event at once, or queues it as a
 * LogEventAction until FirebaseFinishNotifier reports finished, then reports it to
 * TrackingTestDispatcher when the name is non-null. startTracking stores the latest screen name
 * and posts a runnable with that name and the activity to the UI thread. The screenName field
 * persists between calls, so a null request reuses the previous name.
 */
package com.dalveren.app.react.modules.app.tracker;

import android.app.Activity;
import android.os.Bundle;

import androidx.camera.camera2.internal.MergedCallbackRunnable;

import com.facebook.react.bridge.UiThreadUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.addon.firebasetracker.FirebaseTrackerBridge;
import com.dalveren.addon.firebasetracker.proto.FirebaseSetScreenNameRequest;
import com.dalveren.addon.firebasetracker.proto.FirebaseTrackActionRequest;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.FirebaseTracker;
import com.dalveren.app.util.firebase.FirebaseFinishNotifier;
import com.dalveren.app.util.firebase.LogEventAction;
import com.dalveren.utilities.trackingtest.TrackingTestDispatcher;

import org.jetbrains.annotations.NotNull;

public final class FirebaseTrackerAdapter implements FirebaseTrackerBridge {

	@NotNull
    public final FirebaseTracker tracker;
    public String screenName;

	@Override
    public final void trackEvent(@NotNull FirebaseTrackActionRequest request) {
        try {
            // Values that are not a JSON object throw here, and the empty catch below drops the
            // whole event, including the test dispatch.
            JsonObject json = JsonParser.parseString(request.getValues()).getAsJsonObject();
            String eventName = request.getName();
            Bundle bundle = new Bundle();
            FirebaseTracker.jsonToBundle(bundle, json);
            // Events raised before the notifier reports finished are queued with the same name and
            // bundle, not logged directly.
            if (FirebaseFinishNotifier.isFinished()) {
                FirebaseAnalytics.getInstance(ShopeeApplication.getInstance()).a.zzx(eventName, bundle);
            } else {
                FirebaseFinishNotifier.addCallback(new LogEventAction(eventName, bundle));
            }
            String trackerName = request.getName();
            // The null check applies only to the test dispatch; the Firebase path above has
            // already run with the same name.
            if (trackerName != null) {
                TrackingTestDispatcher.INSTANCE.onTrackEvent("GAFirebaseTracker.trackAction", trackerName, 1, request.getValues());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void startTracking(@NotNull Activity activity, FirebaseSetScreenNameRequest request) {
        // A null request keeps the earlier name: after a request named Home,
        // startTracking(activity, null) posts Home again, and before any name has been set it
        // posts null.
        if (request != null) {
            this.screenName = request.getName();
        }
        String screenName2 = this.screenName;
        // The name is copied to a local before posting, so the runnable uses this call's value
        // even if a later call changes the field first.
        UiThreadUtil.runOnUiThread(new MergedCallbackRunnable(6, screenName2, activity));
    }

    public FirebaseTrackerAdapter(@NotNull FirebaseTracker firebaseTracker) {
        this.tracker = firebaseTracker;
    }
}
