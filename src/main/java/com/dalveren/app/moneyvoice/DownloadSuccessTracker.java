/*
 * Handles a finished audio file voice. It frees the shared playing flag, reports a success metric
 * with code 0, the voice type and the last download time, and then starts the next queued task.
 */
package com.dalveren.app.moneyvoice;

import app.text.SpanTextFormatter;

import com.dalveren.app.moneyvoice.audio.AudioFilePlayer;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.util.Map;

public final class DownloadSuccessTracker implements AudioFilePlayer.OnCompleteListener2 {
    public final String voiceType;

    public DownloadSuccessTracker(String str) {
        this.voiceType = str;
    }

    @Override // com.dalveren.app.moneyvoice.audio.AudioFilePlayer.OnCompleteListener2
    public final void onComplete() {
        // The flag is cleared before processNextTask runs. If it were still set, that call's
        // compareAndSet would fail and the queue would stop moving.
        ReceiveMoneyQueueManager.isVoicePlaying.set(false);
        CyberEyeManager cyberEyeManager = CyberEyeManager.INSTANCE;
        String str = this.voiceType;
        long j = ReceiveMoneyQueueManager.lastDuration;
        LabelMap buildParams = SpanTextFormatter.buildParams("status", "success", "type", str);
        ((Map) buildParams).put("code", "0");
        ((Map) buildParams).put("flow", "download");
        CyberEyeManager.reportMetric(new Metric("n_payment_voice_duration", buildParams, Long.valueOf(j)));
        ReceiveMoneyQueueManager.processNextTask();
    }
}
