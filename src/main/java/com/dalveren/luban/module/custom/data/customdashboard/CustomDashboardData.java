/*
 * Mutable holder for one custom dashboard record. Every string starts empty rather than null,
 * followSource starts as FollowedFrom, errorType as NONE, and both counters at zero. Callers fill
 * the public fields directly.
 */
package com.dalveren.luban.module.custom.data.customdashboard;

import com.dalveren.luban.api.custom.SpanReferenceType;
import com.dalveren.luban.api.custom.TraceTaskType;

import org.jetbrains.annotations.NotNull;

public final class CustomDashboardData {

    @NotNull
    public String pageName = "";

    @NotNull
    public String pageTitle = "";

    @NotNull
    public SpanReferenceType followSource = SpanReferenceType.FollowedFrom;

    @NotNull
    public String shopId = "";

    @NotNull
    public String itemId = "";

    @NotNull
    public String sessionId = "";

    @NotNull
    public String userId = "";

    @NotNull
    public String deviceId = "";

    @NotNull
    public String appVersion = "";

    @NotNull
    public String networkType = "";

    @NotNull
    public String extraInfo = "";

    @NotNull
    public TraceTaskType errorType = TraceTaskType.NONE;

    public int sampleCount = 0;

    public int eventCount = 0;
}
