package com.dalveren.leego.adapter.tracker;

import android.app.Activity;

import com.dalveren.leego.dre.base.trace.TrackPoint;

/**
 * The host's tracking: the engine's records and metrics, JS error reports, flame-graph spans, and
 * the activity on top.
 */
public interface ITrackerAdapter {

    void reportTrackData(DRETrackData trackData);

    void reportCustomData(CustomReportData data);

    /** A JS error of a bundle: its report body, the bundle and engine versions and the level. */
    void reportJSErrorInfo(String body, String bundleVersion, String bundleName, String engineVersion, String level);

    /** The versions in use when JS errors are counted. */
    void reportJSErrorVersionInfo(String bundleVersion, String bundleName, String engineVersion);

    void startFlameGraphsTrack(Activity activity, TrackPoint trackPoint);

    void endFlameGraphsTrack(Activity activity, TrackPoint trackPoint);

    Activity getTopActivity();
}
