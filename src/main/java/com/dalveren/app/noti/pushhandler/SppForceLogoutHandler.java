/*
 * Turns a shopeepay_app_force_user_logout_popup push into a protocol Notification built from the
 * push's notification code and content. It passes that Notification to the application's force
 * logout handler.
 */
package com.dalveren.app.noti.pushhandler;

import text.LogHelper;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.processors.spp.ForceLogoutHandler;
import com.dalveren.protocol.action.Notification;
import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;

import org.jetbrains.annotations.NotNull;

public final class SppForceLogoutHandler implements TaskNameListener {
    @Override
    public final void onMessage(PushMessage message) {
        LogHelper.logInfo("SppForceLogoutHandle", "onMessageReceive, message:" + message);
        // The handler is fetched from the application component again for each message rather than
        // held in a field.
        ForceLogoutHandler forceLogoutHandler = ShopeeApplication.getInstance().component.forceLogoutHandler();
        Notification.Builder builder = new Notification.Builder().noticode(message.notiCode);
        String content = message.content;
        // Null content becomes an empty custom_data string, so the Notification builder always
        // gets a value.
        Notification notification = builder.custom_data(content == null ? "" : content).build();
        forceLogoutHandler.handleForceLogout(notification);
    }

    @Override
    @NotNull
    public final String getTaskName() {
        return "shopeepay_app_force_user_logout_popup";
    }
}
