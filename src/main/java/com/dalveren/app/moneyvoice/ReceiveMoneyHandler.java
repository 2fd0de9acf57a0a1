/*
 * Turns one voice notification into queued voice tasks. enqueue reports a receive metric for every
 * notification that has data. If voice is switched on, it then queues one of two tasks and starts
 * the shared queue: an audio file task for the notification URL, whose error fallback queues an
 * amount task, or a plain amount task.
 */
package com.dalveren.app.moneyvoice;

import text.LogHelper;

import app.text.SpanTextFormatter;

import com.dalveren.app.pushnotification.VoiceNotificationData;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ReceiveMoneyHandler {

    /**
     * May be null; enqueue then only logs and returns.
     */
    public final VoiceNotificationData voiceData;

    public ReceiveMoneyHandler(VoiceNotificationData voiceNotificationData) {
        this.voiceData = voiceNotificationData;
    }

    public final void enqueue(@NotNull final Source2 source) {

        if (this.voiceData == null) {
            Logger2.log("receiveMoney", "Voice data is null");
            return;
        }

        LogHelper.logInfo("receiveMoney" , "source: " + source + " Voice data: " + this.voiceData);

        CyberEyeManager cyberEyeManager = CyberEyeManager.INSTANCE;
        String source2 = source.getSource();

        // The receive metric carries no value. Its code is the notification's error code and its
        // type is the source label, for example "pn" for PN.
        LabelMap buildParams = SpanTextFormatter.buildParams("code",
                String.valueOf(this.voiceData.getErrorCode()), "flow", "receive");
        ((Map) buildParams).put("type", source2);
        CyberEyeManager.reportMetric(new Metric("n_payment_voice_duration", buildParams));

        // With voice switched off nothing is queued; only the metric above is sent.
        if (this.voiceData.getVoiceToggle()) {
            String paymentUrl = this.voiceData.getUrl();

            // A null or empty URL selects the amount-only task below.
            if (!(paymentUrl == null || paymentUrl.length() == 0)) {

                String voiceUrl = this.voiceData.getUrl();
                String amount = this.voiceData.getAmount();
                String source3 = source.getSource();
                int errorCode = this.voiceData.getErrorCode();
                MoneyVoiceTask.AudioFileTask task = new MoneyVoiceTask.AudioFileTask(
                        voiceUrl,
                        source3,
                        errorCode,
                        new VoiceErrorFallback(this, amount)
                );

                // The task is offered first and then processed. If another voice is playing,
                // processNextTask leaves the task queued until a completion listener calls it
                // again.
                ReceiveMoneyQueueManager.taskQueue.offer(task);
                ReceiveMoneyQueueManager.processNextTask();

            } else {
                MoneyVoiceTask.MoneyTask task = new MoneyVoiceTask.MoneyTask(this.voiceData.getAmount());
                ReceiveMoneyQueueManager.taskQueue.offer(task);
                ReceiveMoneyQueueManager.processNextTask();
            }
        }
    }

    /**
     * Source labels, used as the metric type and passed into audio file tasks.
     */
    public enum Source2 {
        PN("pn"),
        IN_APP("in-app");

        @NotNull
        private final String source;

        Source2(String str) {
            this.source = str;
        }

        @NotNull
        public final String getSource() {
            return this.source;
        }
    }
}
