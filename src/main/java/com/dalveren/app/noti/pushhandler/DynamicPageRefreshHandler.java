/*
 * Handles dynamic_ui_refresh_message push messages. It parses the JSON content into
 * NotiDynamicUIRefreshData and refreshes the Refreshable registered under the payload's page id.
 */
package com.dalveren.app.noti.pushhandler;

import text.LogHelper;

import com.dalveren.app.dynamic.refresh.Refreshable;
import com.dalveren.app.dynamic.refresh.NotiDynamicUIRefreshData;
import com.dalveren.app.dynamic.refresh.RefreshableRegistry;
import com.ixbevo.dynamic.utils.GsonUtils2;
import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;

import org.jetbrains.annotations.NotNull;

public final class DynamicPageRefreshHandler implements TaskNameListener {
    @Override
    public final void onMessage(PushMessage message) {
        NotiDynamicUIRefreshData notiDynamicUIRefreshData;
        LogHelper.logInfo("DynamicPageRefreshHandle", "onMessageReceive, message:" + message);
        String content = message.content;
        // A null or empty payload is ignored after logging.
        if (!(content == null || content.length() == 0)) {
            try {
                // Malformed JSON is logged and treated as no data, so a bad message never throws
                // out of onMessage.
                notiDynamicUIRefreshData = GsonUtils2.GSON.fromJson(content, NotiDynamicUIRefreshData.class);
            } catch (Exception e) {
                LogHelper.logErrorWithCause("IDynamicPageRefresh", "fromJson, error", e);
                notiDynamicUIRefreshData = null;
            }
            if (notiDynamicUIRefreshData != null) {
                String pageId = notiDynamicUIRefreshData.getPageId();
                if (pageId != null) {
                    // A page id with no registered Refreshable, such as a page that is not
                    // currently open, is silently ignored.
                    Refreshable refreshable = RefreshableRegistry.refreshableByKey.get(pageId);
                    if (refreshable != null) {
                        refreshable.refresh();
                    }
                }
            }
        }
    }

    @Override
    @NotNull
    public final String getTaskName() {
        return "dynamic_ui_refresh_message";
    }
}
