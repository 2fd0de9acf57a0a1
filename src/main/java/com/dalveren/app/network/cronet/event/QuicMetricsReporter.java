/*
 * Turns a JSON message of QUIC connection and stream statistics into one custom metric event.
 * onResult logs the raw text and passes a parsed JSONObject to report. report reads 26 text fields
 * into ranges and 27 numeric fields into samples, then records both on event 9043 and starts it.
 * Each value is identified only by its position in its list, so reordering or inserting entries
 * changes the meaning of every later slot.
 */
package com.dalveren.app.network.cronet.event;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.lib.integrate.listeners.StringResultListener;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class QuicMetricsReporter implements StringResultListener {
    public static void report(JSONObject json) {
        // Text fields fall back to "0" when absent, except connectionID and requestUrl, which give
        // an empty string, and remoteAddress and quicConnectionHostName, whose fallback is
        // explicitly empty. A non-string JSON value is turned into its text, so 5 becomes "5".
        String type = json.optString("type", "0");
        String connectionID = json.optString("connectionID");
        String connectionError = json.optString("connectionError", "0");
        String earlyDataReason = json.optString("earlyDataReason", "0");
        String slowstart_count = json.optString("slowstartCount", "0");
        String slowstart_numRtts = json.optString("slowstartNumRtts", "0");
        String slowstart_packetsSent = json.optString("slowstartPacketsSent", "0");
        String slowstart_bytesSent = json.optString("slowstartBytesSent", "0");
        String slowstart_packetsLost = json.optString("slowstartPacketsLost", "0");
        String slowstart_bytesLost = json.optString("slowstartBytesLost", "0");
        String slowstart_duration = json.optString("slowstartDuration", "0");
        String packetsReordered = json.optString("packetsReordered", "0");
        String maxSequenceReordering = json.optString("maxSequenceReordering", "0");
        String maxTimeReorderingUs = json.optString("maxTimeReorderingUs", "0");
        String sentPacketsMaxSequenceReordering = json.optString("sentPacketsMaxSequenceReordering", "0");
        String tcpLossEvents = json.optString("tcpLossEvents", "0");
        String blockedFramesReceived = json.optString("blockedFramesReceived", "0");
        String blockedFramesSent = json.optString("blockedFramesSent", "0");
        String numConnectivityProbingReceived = json.optString("numConnectivityProbingReceived", "0");
        String request_url = json.optString("requestUrl");
        String stream_id = json.optString("streamID", "0");
        String streamError = json.optString("streamError", "0");
        String cancityCancelReason = json.optString("cancelReason", "0");
        String remoteAddress = json.optString("remoteAddress", "");
        String remotePort = json.optString("remotePort", "0");
        String quicConnectionHostName = json.optString("quicConnectionHostName", "");

        // Ranges keep the read order exactly: slot 0 is type, slot 1 is connectionID, and so on
        // down to slot 25, quicConnectionHostName.
        ArrayList<String> ranges = new ArrayList<>();
        ranges.add(type);
        ranges.add(connectionID);
        ranges.add(connectionError);
        ranges.add(earlyDataReason);
        ranges.add(slowstart_count);
        ranges.add(slowstart_numRtts);
        ranges.add(slowstart_packetsSent);
        ranges.add(slowstart_bytesSent);
        ranges.add(slowstart_packetsLost);
        ranges.add(slowstart_bytesLost);
        ranges.add(slowstart_duration);
        ranges.add(packetsReordered);
        ranges.add(maxSequenceReordering);
        ranges.add(maxTimeReorderingUs);
        ranges.add(sentPacketsMaxSequenceReordering);
        ranges.add(tcpLossEvents);
        ranges.add(blockedFramesReceived);
        ranges.add(blockedFramesSent);
        ranges.add(numConnectivityProbingReceived);
        ranges.add(request_url);
        ranges.add(stream_id);
        ranges.add(streamError);
        ranges.add(cancityCancelReason);
        ranges.add(remoteAddress);
        ranges.add(remotePort);
        ranges.add(quicConnectionHostName);

        // optDouble yields NaN for a missing or non-numeric key, so absent metrics are sent as NaN
        // rather than 0. For example, {"bytesSent":1200} gives NaN at slot 0 for timestamp and
        // 1200.0 at slot 1.
        ArrayList<Double> samples = new ArrayList<>();
        samples.add(json.optDouble("timestamp"));
        samples.add(json.optDouble("bytesSent"));
        samples.add(json.optDouble("packetsSent"));
        samples.add(json.optDouble("streamBytesSent"));
        samples.add(json.optDouble("packetsDiscarded"));
        samples.add(json.optDouble("bytesReceived"));
        samples.add(json.optDouble("packetsReceived"));
        samples.add(json.optDouble("streamBytesReceived"));
        samples.add(json.optDouble("bytesRetransmitted"));
        samples.add(json.optDouble("packetsRetransmitted"));
        samples.add(json.optDouble("bytesSpuriouslyRetransmitted"));
        samples.add(json.optDouble("packetsSpuriouslyRetransmitted"));
        samples.add(json.optDouble("packetsLost"));
        samples.add(json.optDouble("packetSpurouslyDetectedLost"));
        samples.add(json.optDouble("bbrNumCycles"));
        samples.add(json.optDouble("packetsDropped"));
        samples.add(json.optDouble("cryptoRetransmitCount"));
        samples.add(json.optDouble("lossTimeoutCount"));
        samples.add(json.optDouble("tlpCount"));
        samples.add(json.optDouble("rtoCount"));
        samples.add(json.optDouble("ptoCount"));
        samples.add(json.optDouble("minRttUs"));
        samples.add(json.optDouble("srttUs"));
        samples.add(json.optDouble("egressMtu"));
        samples.add(json.optDouble("maxEgressMtu"));
        samples.add(json.optDouble("ingressMtu"));
        samples.add(json.optDouble("estimatedBandwidth"));

        // 公共数据上报
        LuBanMgr.getInstance().getClass();
        // If no recorder is returned, or recordRanges returns no buffer, nothing is reported.
        // Samples are attached only after ranges and before start.
        CustomMetricRecorder testEvent = CustomApiProvider.getApi().newEvent(9043);
        if (testEvent != null) {
            CustomDataBuffer sampledEvent = testEvent.recordRanges(ranges);
            if (sampledEvent != null) {
                sampledEvent.recordSamples(samples);
                sampledEvent.start();
            }
        }
    }

    @Override
    public final void onResult(@NotNull String message) {
        // Logging comes before parsing, so messages that fail to parse still appear in the log.
        try {
            Logger2.log("Cronet-QuicMetricsReportListener", "handleQuicMetrics: " + message);
            // Malformed JSON or any failure in report is caught and dropped with no log line, so
            // that message is lost while later ones are still handled.
            report(new JSONObject(message));
        } catch (Exception e) {
        }
    }
}
