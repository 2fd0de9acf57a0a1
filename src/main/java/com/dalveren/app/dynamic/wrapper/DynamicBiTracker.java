/*
 * Sends tracking events for dynamic pages through the app's user-action logger. The click,
 * impression and view helpers all call track. track logs the call, builds a TrackingEvent from the
 * operation, page type, section, target type and data, and then sends it. The single instance is
 * created when the class loads.
 */
package com.dalveren.app.dynamic.wrapper;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamic.wrapper.DynamicMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class DynamicBiTracker implements DynamicMarker {
	@NotNull
	public static final DynamicBiTracker INSTANCE;

	/**
	 * Data is given first here but is passed last to track; any of the strings may be null.
	 */
	public final void click(@Nullable JsonObject data, String pageType, String pageSection, String targetType) {
		track("click", pageType, pageSection, targetType, data);
	}

	public final void impression(@Nullable JsonObject data, String pageType, String pageSection, String targetType) {
		track("impression", pageType, pageSection, targetType, data);
	}

	/**
	 * View events use a fixed home page type with no section or target. The data is sent only if
	 * it is a JsonObject, so any other object is dropped.
	 */
	public final void view(@Nullable Object data) {
		track("view", "shopee_pay_homepage", null, null, data);
	}

	public final void track(@NotNull String operation, String pageType, String pageSection, String targetType, Object data) {
		Logger2.debug("DynamicBiTracker", "operation: " + operation + ", pageType: " + pageType + ", pageSection: " + pageSection + ", targetType: " + targetType + ", data: " + data);
		UserActionV3.Companion userAction = UserActionV3.Companion;
		// Null strings become empty strings here; data is passed through when it is a JsonObject, otherwise as null.
		TrackingEvent event = new TrackingEvent(Info.InfoBuilder.Companion.builder()
				.withOperation(operation == null ? "" : operation)
				.withPageType(pageType == null ? "" : pageType)
				.withPageSection(pageSection == null ? "" : pageSection)
				.withTargetType(targetType == null ? "" : targetType)
				.withData(data instanceof JsonObject ? (JsonObject) data : null).build());
		userAction.create(event).log();
	}

	static {
		DynamicBiTracker tracker = new DynamicBiTracker();
		INSTANCE = tracker;
	}
}
