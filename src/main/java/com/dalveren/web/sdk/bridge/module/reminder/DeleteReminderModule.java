package com.dalveren.web.sdk.bridge.module.reminder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.protocol.reminder.DeleteReminderRequest;

/**
 * The page's deleteReminder call; the app supplies the handling and answers with a BridgeResult2.
 */
public abstract class DeleteReminderModule extends BridgeModule<DeleteReminderRequest, BridgeResult2> {

    public DeleteReminderModule(Context context) {
        super(context, DeleteReminderRequest.class, BridgeResult2.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "deleteReminder";
    }
}
