/*
 * Sends voice-call notifications to the incoming or missed call processor by task name, covering
 * the chat task and the food driver tasks with their v2 names. Each branch runs only when the user
 * component and the matching processor, pnSystemMessageProcessor for incoming calls or
 * pnSystemMessageAckProcessor for missed calls, are non-null; otherwise the notification is
 * dropped silently.
 */
package com.dalveren.app.network.processors.notification

import android.annotation.SuppressLint
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.processors.notification.pnsystemmessage.IncomingVoiceCallPnProcessor
import com.dalveren.app.network.processors.notification.pnsystemmessage.MissedVoiceCallPnProcessor
import com.dalveren.arch.network.tcp.processor.TcpProcessor
import com.dalveren.protocol.action.Notification

class VoiceCallProcessor : TcpProcessor.NotificationListener {
    @SuppressLint("LongLogTag")
    override fun process(notification: Notification) {
        // This when has no else, so any other task name does nothing.
        when (notification.task_name) {
            "chat_incoming_voice_call_pn",
                -> {
                ShopeeApplication.getInstance().userComponent?.pnSystemMessageProcessor?.let {
                    IncomingVoiceCallPnProcessor.process(notification)
                }
            }
            "food_driver_to_shopeepay_chat_incoming_voice_call_pn", "food_driver_to_shopeepay_chat_incoming_voice_call_pn_v2"-> {
                // Driver tasks, plain and v2, take the same gate and processor as the chat
                // incoming call above.
                ShopeeApplication.getInstance().userComponent?.pnSystemMessageProcessor?.let {
                    IncomingVoiceCallPnProcessor.process(notification)
                }
            }
            "chat_missed_voice_call_pn",
                -> {
                ShopeeApplication.getInstance().userComponent?.pnSystemMessageAckProcessor?.let {
                    MissedVoiceCallPnProcessor.process(notification)
                }
            }

            "food_driver_to_shopeepay_chat_missed_voice_call_pn", "food_driver_to_shopeepay_chat_missed_voice_call_pn_v2"-> {
                // Same gate and processor as the chat missed call branch; only the task names
                // differ.
                ShopeeApplication.getInstance().userComponent?.pnSystemMessageAckProcessor?.let {
                    MissedVoiceCallPnProcessor.process(notification)
                }
            }
        }
    }
}
