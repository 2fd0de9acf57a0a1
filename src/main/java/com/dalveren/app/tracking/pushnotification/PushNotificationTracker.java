/*
 * Records a click on a push notification when an activity is opened from one. Only intents whose
 * KEY_FROM_NOTI extra is true are handled. For those, the method reads the push code and image
 * flags, builds a JSON click event with the destination page name and start state, and logs it
 * through the given PageTracker. It then sets the static launchedFromPush flag and reports a
 * "pn_click" flow event.
 */
package com.dalveren.app.tracking.pushnotification;

import android.content.Intent;
import android.text.TextUtils;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.gson.JsonObject;
import com.dalveren.alpha.alphastart.task.TaskRecordManager;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.ui.home.HomeActivity;

public final class PushNotificationTracker {
    public static void trackPushNotificationClick(Intent intent, PageTracker tracker, String pageName) {

        if (intent.getBooleanExtra("KEY_FROM_NOTI", false)) {
            // A missing code defaults to -1 and is sent as the string "-1" in message_type and in
            // the flow event.
            int code = intent.getIntExtra("KEY_PUSH_NOTI_CODE", -1);
            String params = intent.getStringExtra("KEY_PUSH_NOTI_PARAMS");
            long receivedTime = intent.getLongExtra("KEY_RECEIVED_TIME", -1);
            String traceId = intent.getStringExtra("KEY_PUSH_TRACE_ID");
            Boolean isSmallImagePush = intent.getBooleanExtra("KEY_PUSH_SMALL_IMAGE", false);
            Boolean isImagePush = intent.getBooleanExtra("KEY_PUSH_IMAGE", false);
            String cTime = null;
            if (intent.getStringExtra("KEY_PUSH_CTIME") != null) {
                cTime = intent.getStringExtra("KEY_PUSH_CTIME");
            }
            JsonObject pushNotiClick = new JsonObject();
            try {
                String notiId;
                // TextUtils.isEmpty(null) is true, so notification_id is always the empty string.
                if (TextUtils.isEmpty(null)) {
                    notiId = "";
                } else {
                    notiId = null;
                }
                pushNotiClick.addProperty("notification_id", notiId);
                pushNotiClick.addProperty("task_name", "");
                pushNotiClick.addProperty("action", "click");
                pushNotiClick.addProperty("message_type", String.valueOf(code));
                pushNotiClick.addProperty("platform", "android");
                pushNotiClick.addProperty("vendor", "PN");
                pushNotiClick.addProperty("error_code", 0);
                pushNotiClick.addProperty("error_msg", 0);
                pushNotiClick.addProperty("push_type", "operational");
                // Either image flag makes it rich: small image false and image true gives 1, both
                // false gives 0.
                pushNotiClick.addProperty("is_rich_push",
                        Boolean.TRUE.equals(isSmallImagePush) || Boolean.TRUE.equals(isImagePush) ? 1 : 0);
                JsonObject destinationPage = new JsonObject();
                destinationPage.addProperty("page_name", pageName);
                pushNotiClick.add("destination_page", destinationPage);
            } catch (Exception e) {
                AppLogger.d(e);
            }
            // Added outside the try so it is present even when earlier fields failed; createCount
            // 0 yields "code start", any other count "hot start".
            pushNotiClick.addProperty("app_status", HomeActivity.createCount == 0 ? "code start" : "hot start");

            tracker.logClick(pushNotiClick, "push_notification", "", "shopeepay_phone_notifications");

            TaskRecordManager.launchedFromPush = true;

            FlowReporter.reportFlowEvent("PN", "pn_click", String.valueOf(code));
        }
    }
}
