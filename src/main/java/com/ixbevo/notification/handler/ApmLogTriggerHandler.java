/*
 * Handles push messages for the task name apms_apt_log_trigger: it logs the message and passes its
 * content to the log upload service.
 */
package com.ixbevo.notification.handler;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;

public final class ApmLogTriggerHandler implements TaskNameListener {

    @Override
    public final void onMessage(PushMessage data) {
        LogHelper.logDebug("PushLogCmdHandler", data.toString());
        String content = data.content;
        try {
            // Only JsonSyntaxException is caught and logged; any other exception propagates out of
            // onMessage.
            Logger2.logService.uploadLog(content);
        } catch (JsonSyntaxException e) {
            LogHelper.logErrorWithCause("PushLogCmdHandler", "[PushLogCmdHandler] exception", e);
        }
    }

    @NonNull
    @Override
    public final String getTaskName() {
        return "apms_apt_log_trigger";
    }

}
