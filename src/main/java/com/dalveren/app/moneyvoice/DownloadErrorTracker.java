/*
 * Wraps another error listener so that a failed audio download is first reported as a payment
 * voice duration metric and then passed on to the wrapped listener. The metric is labelled fail
 * and carries the voice type, the error code and the download flow.
 */
package com.dalveren.app.moneyvoice;

import app.text.SpanTextFormatter;

import com.dalveren.app.moneyvoice.audio.AudioFilePlayer;
import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.record.Metric;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class DownloadErrorTracker implements AudioFilePlayer.OnErrorListener {

    public final String voiceType;
    public final AudioFilePlayer.OnErrorListener delegate;

    public DownloadErrorTracker(String str, AudioFilePlayer.OnErrorListener onErrorListener) {
        this.voiceType = str;
        this.delegate = onErrorListener;
    }

    @Override
    public final void onError(@NotNull String str) {
        CyberEyeManager cyberEyeManager = CyberEyeManager.INSTANCE;
        String str2 = this.voiceType;
        // The metric value is the shared lastDuration, which DurationTracker sets from the
        // measured download time.
        long j = ReceiveMoneyQueueManager.lastDuration;
        LabelMap buildParams = SpanTextFormatter.buildParams("status", "fail", "type", str2);
        ((Map) buildParams).put("code", str);
        ((Map) buildParams).put("flow", "download");
        CyberEyeManager.reportMetric(new Metric("n_payment_voice_duration", buildParams, Long.valueOf(j)));
        // The delegate runs only after the metric has been reported.
        this.delegate.onError(str);
    }
}
