/*
 * Starts tracking for an activity with a screen-name request, which unlike the activity carries no
 * @NotNull mark, and records action events from a track request.
 */
package com.dalveren.addon.firebasetracker;

import android.app.Activity;

import com.dalveren.addon.firebasetracker.proto.FirebaseSetScreenNameRequest;
import com.dalveren.addon.firebasetracker.proto.FirebaseTrackActionRequest;

import org.jetbrains.annotations.NotNull;

public interface FirebaseTrackerBridge {

    void startTracking(@NotNull Activity activity, FirebaseSetScreenNameRequest firebaseSetScreenNameRequest);

    void trackEvent(@NotNull FirebaseTrackActionRequest firebaseTrackActionRequest);

}
