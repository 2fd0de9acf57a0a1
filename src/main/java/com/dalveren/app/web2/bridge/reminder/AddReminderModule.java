package com.dalveren.app.web2.bridge.reminder;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dieam.reactnativepushnotification.modules.RNPushNotificationHelper;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.protocol.reminder.AddReminderRequest;
import com.dalveren.web.sdk.bridge.protocol.reminder.AddReminderResponse;

import java.util.Random;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The page's addReminder call: schedules a local notification reminderOffset seconds before
 * startDate and answers with the new reminder's id, which deleteReminder
 * ({@link ReminderDeleteModule}) takes to cancel it.
 */
public final class AddReminderModule extends BridgeModule<AddReminderRequest, BridgeResult2> {

    @NonNull
    public final Lazy notificationModule = LazyKt.lazy(PushModuleFactory.INSTANCE);

    @NonNull
    public final Lazy random = LazyKt.lazy(RandomFactory.INSTANCE);

    public AddReminderModule(@NonNull Context context) {
        super(context, AddReminderRequest.class, BridgeResult2.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "addReminder";
    }

    @Override
    public void onBridgeCalled(AddReminderRequest request) {
        if (request == null) {
            return;
        }
        Integer startDate = request.getStartDate();
        if (startDate == null) {
            sendResponse(BridgeResult2.failure("Empty startDate"));
            return;
        }
        int offset = request.getReminderOffset() != null ? request.getReminderOffset() : 0;
        // Seconds since the epoch, as the page sends them; the helper takes milliseconds.
        long fireDate = ((long) startDate - offset) * 1000L;
        // A positive int: the helper uses the id as the notification's number too.
        String reminderId = String.valueOf(((Random) this.random.getValue()).nextInt(Integer.MAX_VALUE));

        Bundle userInfo = new Bundle();
        userInfo.putString("id", reminderId);
        userInfo.putString("redirect", request.getRedirect());

        Bundle bundle = new Bundle();
        bundle.putString("id", reminderId);
        bundle.putString("title", request.getTitle());
        bundle.putString("message", request.getMessage());
        bundle.putDouble("fireDate", (double) fireDate);
        bundle.putBundle("userInfo", userInfo);
        ((RNPushNotificationHelper) this.notificationModule.getValue()).sendNotificationScheduled(bundle);

        sendResponse(BridgeResult2.withData(new AddReminderResponse(reminderId)));
    }
}
