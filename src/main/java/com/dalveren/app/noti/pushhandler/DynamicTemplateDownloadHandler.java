/*
 * Push handler for the download_dynamic_template task that only logs each message it receives and
 * takes no other action.
 */
package com.dalveren.app.noti.pushhandler;

import text.LogHelper;

import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;

import org.jetbrains.annotations.NotNull;

public final class DynamicTemplateDownloadHandler implements TaskNameListener {
    @Override
    public final void onMessage(PushMessage message) {
        LogHelper.logInfo("DynamoTemplateDownloadHandle", "onMessageReceive, message:" + message);
    }

    @Override
    @NotNull
    public final String getTaskName() {
        return "download_dynamic_template";
    }
}
