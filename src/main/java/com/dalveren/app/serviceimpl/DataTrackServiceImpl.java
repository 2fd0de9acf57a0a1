/*
 * Turns tracking calls into v3 user-action events. Each method fills an Info builder with page
 * type, section and target type as available. It then wraps the Info either by a direct build or
 * through an action, view, impression or click helper, and logs it at once.
 */
package com.dalveren.app.serviceimpl;

import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.services.EventTracker;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Each method builds an Info and logs it as a UserActionV3. The three methods with string logging
 * also write their inputs through Logger2.e first.
 */
public final class DataTrackServiceImpl implements EventTracker {
    @Override
    public final void trackEvent(String targetType, String pageSection, @NotNull String pageType, @NotNull String operation, com.google.gson.JsonObject targetData) {
        // The debug line labels this call trackCommon; StringBuilder writes null arguments as the
        // text null, so a null targetType shows as targetType=null.
        StringBuilder sb = new StringBuilder();
        sb.append("trackCommon");
        sb.append(" targetType=");
        sb.append(targetType);
        sb.append(", pageSection=");
        sb.append(pageSection);
        sb.append(", pageType=");
        sb.append(pageType);
        sb.append(", operation=");
        sb.append(operation);
        sb.append(", targetData=");
        sb.append(targetData);
        Logger2.e("DataTrackImpl", sb.toString());
        Info.InfoBuilder.Companion companion = Info.InfoBuilder.Companion;
        Info.InfoBuilder builder = companion.builder();
        // targetType and pageSection may be null and are then left unset on the builder; pageType,
        // data and operation are always set before build.
        if (targetType != null) {
            builder.withTargetType(targetType);
        }
        if (pageSection != null) {
            builder.withPageSection(pageSection);
        }
        // Unlike the other methods, the Info here is built directly rather than through a helper,
        // with the operation set as a plain builder field.
        UserActionV3.Companion.create(new TrackingEvent(builder.withPageType(pageType).withData(targetData).withOperation(operation).build())).log();
    }

    @Override
    public final void trackView(@NotNull String operation, @NotNull String targetType, @NotNull String pageSection, @NotNull String pageType, com.google.gson.JsonObject targetData) {
        StringBuilder sb = new StringBuilder();
        sb.append("trackAction");
        sb.append(" targetType=");
        sb.append(targetType);
        sb.append(", pageSection=");
        sb.append(pageSection);
        sb.append(", pageType=");
        sb.append(pageType);
        sb.append(", operation=");
        sb.append(operation);
        sb.append(", targetData=");
        sb.append(targetData);
        Logger2.e("DataTrackImpl", sb.toString());
        // The operation goes to the action helper as its own argument, together with the unbuilt
        // builder and the data.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.action(operation, Info.InfoBuilder.Companion.builder().withTargetType(targetType).withPageSection(pageSection).withPageType(pageType), targetData))).log();
    }

    @Override
    public final void trackError(com.google.gson.JsonObject targetData) {
        // Every error is logged as a view with fixed page type login, target type view and section
        // login_otp; only targetData varies between calls.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.view(Info.InfoBuilder.Companion.builder().withPageType("login").withTargetType("view").withPageSection("login_otp"), targetData))).log();
    }

    @Override
    public final void trackPageView(com.google.gson.JsonObject targetData, @NotNull String pageType) {
        // Only the page type is set; target type and section are left at the builder's defaults.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.view(Info.InfoBuilder.Companion.builder().withPageType(pageType), targetData))).log();
    }

    @Override
    public final void trackBatch(@NotNull String targetType, @NotNull List targetData, @NotNull String pageSection, @NotNull String pageType) {
        // Takes a list rather than one JsonObject and sends it as the impression data.
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.impression(Info.InfoBuilder.Companion.builder().withTargetType(targetType).withPageSection(pageSection).withPageType(pageType), targetData))).log();
    }

    @Override
    public final void trackSession(com.google.gson.JsonObject targetData, @NotNull String targetType, @NotNull String pageSection, @NotNull String pageType) {
        StringBuilder sb = new StringBuilder();
        // Labelled trackClick in the log; no operation is taken, so the log line carries no
        // operation field.
        sb.append("trackClick");
        sb.append(" targetType=");
        sb.append(targetType);
        sb.append(", pageSection=");
        sb.append(pageSection);
        sb.append(", pageType=");
        sb.append(pageType);
        sb.append(", targetData=");
        sb.append(targetData);
        Logger2.e("DataTrackImpl", sb.toString());
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.click(Info.InfoBuilder.Companion.builder().withTargetType(targetType).withPageSection(pageSection).withPageType(pageType), targetData))).log();
    }
}
