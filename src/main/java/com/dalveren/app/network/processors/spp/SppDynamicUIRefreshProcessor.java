package com.dalveren.app.network.processors.spp;

import com.dalveren.app.noti.pushhandler.DynamicPageRefreshHandler;
import com.dalveren.protocol.action.Notification;
import com.ixbevo.merge_common.services.message.PushMessage;

import org.jetbrains.annotations.NotNull;

/**
 * The "dynamic_ui_refresh_message" task that arrives as a TCP notification (NotificationTaskProcessor):
 * it is handed, as an in-app push message with the notification's custom data as content, to the
 * same DynamicPageRefreshHandler that the message center uses for the push, so the registered page
 * refreshes.
 */
public final class SppDynamicUIRefreshProcessor {

    private final DynamicPageRefreshHandler handler = new DynamicPageRefreshHandler();

    public final void process(@NotNull Notification notification) {
        int notiCode = notification.noticode != null ? notification.noticode : 0;
        PushMessage message = new PushMessage(notiCode, notification.task_name, notification.custom_data, 0L);
        message.channel = PushMessage.Channel2.IN_APP;
        handler.onMessage(message);
    }
}
