/*
 * Handles spp_merchant_payment_received pushes by parsing the content as JSON into a VoiceResponse
 * and taking its push data. That data is handed to a new ReceiveMoneyHandler, which is enqueued
 * with a source derived from the message's channel.
 */
package com.dalveren.app.noti.pushhandler;

import text.LogHelper;

import com.google.gson.Gson;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.moneyvoice.ReceiveMoneyHandler;
import com.dalveren.app.pushnotification.CustomDataHelper;
import com.dalveren.app.pushnotification.VoiceNotificationData;
import com.dalveren.app.pushnotification.VoiceResponse;
import com.ixbevo.merge_common.services.message.PushMessage;
import com.ixbevo.merge_common.services.message.TaskNameListener;

import org.jetbrains.annotations.NotNull;

public final class ReceiveMoneyVoiceHandler implements TaskNameListener {
    @Override
    public final void onMessage(PushMessage message) {
        LogHelper.logInfo("ReceiveMoneyVoiceHandler", "onMessageReceive, message:" + message);
        ShopeeApplication application = ShopeeApplication.instance;
        Gson gson = CustomDataHelper.gson;
        String content = message.content;
        LogHelper.logInfo("receiveMoney", "parseVoiceData, data:" + content);
        VoiceNotificationData voiceData = null;
        // With null content, voiceData stays null, but a handler is still enqueued.
        if (content != null) {
            try {
                VoiceResponse payload = CustomDataHelper.gson.fromJson(content, VoiceResponse.class);
                VoiceNotificationData parsed;
                if (payload != null) {
                    parsed = payload.getPushData();
                } else {
                    parsed = null;
                }
                // The instanceof check also turns a null result from getPushData into no data.
                if (parsed instanceof VoiceNotificationData) {
                    voiceData = parsed;
                }
            } catch (Exception e) {
                // A parse failure is logged and processing goes on with null data, so the enqueue
                // below still happens.
                LogHelper.logError("receiveMoney", "parseVoiceData result: null + \n " + e.getMessage());
            }
        }
        // Only the PN channel maps to the PN source; every other channel is reported as IN_APP.
        new ReceiveMoneyHandler(voiceData).enqueue(message.channel == PushMessage.Channel2.PN ? ReceiveMoneyHandler.Source2.PN : ReceiveMoneyHandler.Source2.IN_APP);
    }

    @Override
    @NotNull
    public final String getTaskName() {
        return "spp_merchant_payment_received";
    }
}
