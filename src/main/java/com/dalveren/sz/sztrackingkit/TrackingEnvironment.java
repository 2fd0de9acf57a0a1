/*
 * Groups the tracking kit's shared settings and collaborators in plain public fields: app id,
 * defaults, environment string, context, reporter and HTTP client.
 */
package com.dalveren.sz.sztrackingkit;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dalveren.sz.sztrackingkit.entity.TrackingDefaults;

import okhttp3.OkHttpClient;

public final class TrackingEnvironment {
    public String appId;
    public TrackingDefaults config;
    public String env;
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public TrackingReporter reporter;
    public OkHttpClient httpClient;
}
