/*
 * Handles the delete-reminder call by cancelling the scheduled local notification whose id matches
 * the request's reminderId. A missing or empty id gets a failure reply. Otherwise the page gets an
 * empty success right after the cancel call.
 */
package com.dalveren.app.web2.bridge.reminder;

import android.app.Activity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.module.reminder.DeleteReminderModule;
import com.dalveren.web.sdk.bridge.protocol.reminder.DeleteReminderRequest;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class ReminderDeleteModule extends DeleteReminderModule {

    public ReminderDeleteModule(@NotNull Activity activity) {
        super(activity);
    }

    @NotNull
    public final Lazy notificationModule = LazyKt.lazy(LocalPushModuleFactory.INSTANCE);

    @Override
    public final void onBridgeCalled(DeleteReminderRequest deleteReminderRequest) {
        if (deleteReminderRequest != null) {
            String reminderId = deleteReminderRequest.getReminderId();
            if (reminderId == null || reminderId.length() == 0) {
                sendResponse(BridgeResult2.failure("Empty reminderId"));
                return;
            }
            // The cancel call takes its id from a map under the key "id", so the reminderId is
            // wrapped in one here.
            JavaOnlyMap javaOnlyMap = new JavaOnlyMap();
            javaOnlyMap.putString("id", deleteReminderRequest.getReminderId());
            com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper notifications =
                    (com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper) this.notificationModule.getValue();
            notifications.cancelScheduledNotification(javaOnlyMap);
            sendResponse(BridgeResult2.empty());
        }
    }
}
