/*
 * Records in-app navigation between pages. Each call with a new page id logs an action_in_app_jump
 * event carrying the previous and new ids, then stores the new id in a static field shared by the
 * whole process.
 */
package com.dalveren.app.tracking.trackingv3;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent;
import com.dalveren.app.tracking.trackingv3.model.UserActionV3;

import org.jetbrains.annotations.NotNull;

public final class PageJumpTracker {
    @NotNull
    public static String currentPageId = "";

    public static void trackPageJump(@NotNull String str) {
        // On the first call (no previous id) or with an empty target, only the stored id is
        // updated and no jump is logged; an empty target also clears it.
        if (TextUtils.isEmpty(currentPageId) || TextUtils.isEmpty(str)) {
            currentPageId = str;
            return;
        }
        JsonObject qVar = new JsonObject();
        qVar.addProperty("page_id_from", currentPageId);
        qVar.addProperty("page_id_to", str);
        UserActionV3.Companion.create(new TrackingEvent(Info.Companion.action("action_in_app_jump", Info.InfoBuilder.Companion.builder().withPageType("shopee_pay_virtual_page"), qVar))).log();
        currentPageId = str;
    }
}
