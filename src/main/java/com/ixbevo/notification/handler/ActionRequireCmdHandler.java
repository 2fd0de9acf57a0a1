package com.ixbevo.notification.handler;

import text.LogHelper;

import com.ixbevo.merge_common.services.message.NotiCodeListener;
import com.ixbevo.merge_common.services.message.PushMessage;

/**
 * The Noti channel's handler of an action-required command (noti code 2), which BuildComponentTask
 * registers on the message center. Nothing in the tree shows what the command does, so the push
 * is only logged.
 */
public final class ActionRequireCmdHandler implements NotiCodeListener {

    public static final int NOTI_CODE = 2;

    @Override
    public void onMessage(PushMessage pushMessage) {
        LogHelper.logInfo("ActionRequireCmdHandler", String.valueOf(pushMessage));
    }

    @Override
    public int getNotiCode() {
        return NOTI_CODE;
    }
}
