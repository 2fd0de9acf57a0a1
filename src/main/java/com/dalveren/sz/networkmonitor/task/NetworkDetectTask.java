/*
 * Starts one network-detection round. run sets manager.running and sends a signed request: a
 * nonce, a timestamp, and an MD5 sign over nonce, salt and timestamp. NetworkDetectGetter hands
 * the parsed answer to a ParseCallback, which starts a PingDetectRunnable on a thread pool for
 * each non-empty domain; a failed request clears running. executeReport flattens a finished trace
 * into a NetworkMonitorReportModel, turns it into JSON and passes it on.
 */
package com.dalveren.sz.networkmonitor.task;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.api.DetectCallback;
import com.dalveren.sz.networkmonitor.api.SpeedtestApi;
import com.dalveren.sz.networkmonitor.api.NetworkDetectGetter;
import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.networkmonitor.mng.MonitorClient;
import com.dalveren.sz.networkmonitor.mng.MonitorState;
import com.dalveren.sz.networkmonitor.ping.BaseTraceContainer;
import com.dalveren.sz.networkmonitor.reporter.NetworkMonitorReportModel;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkDetectTask implements Runnable {

    private static final String TAG = "NetworkDetectTask";

    /**
     * Shared monitor state; only its running flag is touched here.
     */
    public MonitorState manager;

    public NetworkDetectTask(MonitorState callback) {
        this.manager = callback;
    }

    /**
     * Hears the outcome of a detect-data request: the parsed model, or a failure (an HTTP error or
     * an empty response). NetworkDetectGetter delivers it.
     */
    public interface DetectResultListener extends DetectCallback {
        void onSuccess(NetworkDetectResModel resModel);

        void onFailure();
    }

    /**
     * The detect-data listener of one run: each domain of the answer is resolved, pinged and
     * reported off the calling thread; a failed request ends the run through onError.
     */
    public abstract static class ParseCallback implements DetectResultListener {
        public final NetworkDetectTask outer;

        public ParseCallback(NetworkDetectTask outer) {
            this.outer = outer;
        }

        public abstract void onError();

        @Override
        public void onSuccess(NetworkDetectResModel resModel) {
            // The video domain and then the image domain; a null or empty one is skipped, and each
            // remaining one gets its own pool task.
            for (String domain : new String[] {resModel.getVideo_domain(), resModel.getImage_domain()}) {
                if (!TextUtils.isEmpty(domain)) {
                    ThreadPoolProxy.executeOn(new PingDetectRunnable(this, resModel, domain),
                            androidx.appcompat.a_2.n());
                }
            }
        }

        @Override
        public void onFailure() {
            onError();
        }
    }

    @Override
    public void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/networkmonitor/task/NetworkDetectTask", "runnable");
        }
        NetworkLogger.logDebug(TAG, "NetworkDetectTask execute");
        // Set before the request; within this file, only onError clears it.
        manager.running = true;
        ParseCallback callback = new ParseCallback(this) {
            @Override
            public void onError() {
                NetworkLogger.logDebug(TAG, "NetworkDetectTask onerror ");
                manager.running = false;
            }
        };
        NetworkLogger.logDebug("NetworkDetectGetter", "getDetectData start");
        String uuid = UUID.randomUUID().toString();
        String sign = "";
        // A UUID without dashes gives a 32-character hex nonce.
        String nonce = uuid.replaceAll("-", "");
        long timestamp = System.currentTimeMillis();
        // The order nonce, salt, timestamp must stay fixed, because the sign is the hash of
        // exactly this string.
        String signSource = new StringBuffer().append(nonce).append("YOUR_SIGN_SALT")
                .append(timestamp).toString();
        try {
            // MD5 gives 16 bytes, which the loop turns into 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signSource.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                int unsigned = value & 0xff;
                // Pads to two digits: byte 0x0a gives "0a", where toHexString alone would give
                // "a".
                if (unsigned < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(unsigned));
            }
            sign = hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // the request is sent with an empty sign
        }
        // enqueue is asynchronous, so run returns at once; the answer reaches callback through
        // NetworkDetectGetter.
        MonitorClient.SingletonHolder.instance.retrofit.create(SpeedtestApi.class)
                .getSpeedtestAddr(nonce, timestamp, sign, 1).enqueue(new NetworkDetectGetter(callback));
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/networkmonitor/task/NetworkDetectTask", "runnable");
        }
    }

    /**
     * Builds one report from a trace. Fractional delays are cut to ints, for example a dnsDelay of
     * 12.9 becomes 12.
     */
    public static void executeReport(NetworkDetectTask task, String domain, long pingDelay,
        CopyOnWriteArrayList<BaseTraceContainer> traceResults, String serverIp, float dnsDelay) {
        try {
            NetworkMonitorReportModel reportModel = new NetworkMonitorReportModel();
            reportModel.setDomain(domain);
            reportModel.setPing_delay((int) (pingDelay));
            reportModel.setDns_delay((int) dnsDelay);
            reportModel.setServer_ip(serverIp);
            // With no trace results, the five trace fields stay null, and Gson leaves null fields
            // out of the JSON by default.
            if (traceResults != null && traceResults.size() > 0) {
                StringBuffer routers = new StringBuffer();
                StringBuffer tr_delay = new StringBuffer();
                StringBuffer mtr_routers = new StringBuffer();
                StringBuffer mtr_avg_delay = new StringBuffer();
                StringBuffer mtr_loss_rate = new StringBuffer();
                int i = 0;
                for (Object resContainer : traceResults) {
                    BaseTraceContainer _tmp = (BaseTraceContainer) resContainer;
                    // A container can count as traceroute, MTR or both, and each kind fills its
                    // own columns.
                    if (_tmp.isTraceRoute()) {
                        routers.append(_tmp.getIp());
                        tr_delay.append(_tmp.getTraceDelayMs());
                    }
                    if (_tmp.isMtr()) {
                        mtr_routers.append(_tmp.getIp());
                        mtr_avg_delay.append(_tmp.getMtrAvgDelay());
                        mtr_loss_rate.append(_tmp.getMtrLossRate());
                    }
                    // A separator follows every entry except the last in the list. Example: MTR
                    // hops A and B give mtr_routers "A;B".
                    if (i < traceResults.size() - 1) {
                        if (_tmp.isTraceRoute()) {
                            routers.append(";");
                            tr_delay.append(";");
                        }
                        if (_tmp.isMtr()) {
                            mtr_routers.append(";");
                            mtr_avg_delay.append(";");
                            mtr_loss_rate.append(";");
                        }
                    }
                    i++;
                }
                reportModel.setTr_routers(routers.toString());
                reportModel.setTr_delay(tr_delay.toString());
                reportModel.setMtr_avg_delay(mtr_avg_delay.toString());
                reportModel.setMtr_routers(mtr_routers.toString());
                reportModel.setMtr_loss_rate(mtr_loss_rate.toString());
            }

            Gson gson = new Gson();
            // Keys are the model's field names, which @Keep preserves.
            String data = gson.toJson(reportModel, NetworkMonitorReportModel.class);
            NetworkLogger.logDebug(TAG, "executeReport " + data);
            com.chinanetcenter.wcs.android.entity.c.l(data);
        } catch (Throwable e) {
            // Errors are only logged; no report is sent.
            NetworkLogger.logError(e, "executeReport");
        }
    }
}
