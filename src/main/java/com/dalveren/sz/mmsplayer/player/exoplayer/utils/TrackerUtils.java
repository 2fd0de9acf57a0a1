/*
 * Builds and sends player tracking events. addTrackingEvent assembles a semicolon-separated A/B
 * test string and hands it to reportTrackingEvent. That method takes a video URL from the JSON
 * body, fills a TrackingInfo from the SDK, builds the Header through buildTrackingHeader, and
 * sends the header plus the raw body bytes with SSZTracker. The CPU model read here is kept in the
 * shared static CpuMonitor.cpuModel.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.loadtask.domainip.DomainIpManager;
import com.dalveren.sz.loadtask.domainip.DomainIpReport;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.ssztracking.TrackingInfo;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackerUtils {

    /**
     * A timeMillis of zero or less is replaced by the current time. sdk_type -1 and a null traceId
     * leave those header fields unset.
     */
    public static Header buildTrackingHeader(@NonNull TrackingInfo trackingInfo, int appVersion, int scene_id, long timeMillis, String ab_test, int sdk_type, String videoId, String traceId) {
        if (timeMillis <= 0) {
            timeMillis = System.currentTimeMillis();
        }
        // domain ip
        DomainIpReport domainIpReport = DomainIpManager.INSTANCE.findDomainIpReport(appVersion, 0, scene_id, videoId);
        // domainip_use is 0 with no report, 1 for a successful report and 2 otherwise. The node is
        // ipName:ipPort, or ipName alone when the port is -1; for example, host with port 8080
        // gives host:8080.
        Pair<Integer, String> domainipInfo = domainIpReport == null ? new Pair<Integer, String>(0, null)
                : new Pair<>(domainIpReport.successful ? 1 : 2,
                domainIpReport.domainIp.ipPort != -1 ? (domainIpReport.domainIp.ipName + ":" + domainIpReport.domainIp.ipPort) : domainIpReport.domainIp.ipName);

        Header.Builder builder = new Header.Builder()
                .id(appVersion)
                .scene_id(scene_id)
                .uid(trackingInfo.uid)
                .client_ip(trackingInfo.clientIp)
                .client_version(trackingInfo.clientVersion)
                .country(trackingInfo.country)
                .device_id(trackingInfo.deviceId)
                .device_model(Build.BRAND+" "+Build.DEVICE)
                .os(trackingInfo.os)
                .os_version(trackingInfo.osVersion)
                .network(NetworkUtils2.getNetworkType(MmsContextHolder.context.getApplicationContext()))
                .sdk_version(trackingInfo.sdkVersion)
                .ua(trackingInfo.ua);

        // cpu model: cached value, else read from /proc/cpuinfo
        String cpuModel = null;
        // A non-empty cached model skips reading the file.
        if (!TextUtils.isEmpty(CpuMonitor.cpuModel)) {
            cpuModel = CpuMonitor.cpuModel;
        } else {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Every matching line overwrites the static value, so the last Hardware or
                    // model name line wins.
                    if (!line.contains("Hardware") && !line.contains("model name")) {
                        continue;
                    }
                    // Splits once on a colon followed by whitespace, so "model name : X" gives X.
                    // A line without that separator changes nothing.
                    String[] parts = line.split(":\\s+", 2);
                    if (parts.length > 1) {
                        CpuMonitor.cpuModel = parts[1];
                    }
                }
                // If no line matched, this is still the earlier, possibly empty, static value.
                cpuModel = CpuMonitor.cpuModel;
            } catch (Throwable e) {
                // cpu model stays unknown
            }
            // Closed after both success and failure; errors from close are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        builder = builder.cpu_model(cpuModel)
                .timestamp(timeMillis)
                .ab_test(ab_test)
                .domainip_use(domainipInfo.first)
                .domainip_node(domainipInfo.second);
        if (sdk_type != -1)
            builder.sdk_type(sdk_type);
        if (traceId != null)
            builder.trace_id(traceId);
        return builder.build();
    }

    /**
     * Returns video_url, else vod_common.url. optString gives an empty string for a missing key,
     * so a body with neither returns empty. Null comes only from an empty body or invalid JSON,
     * which is logged unless MmsLogger is disabled.
     */
    public static String findVideoUrlFromBody(String body) {
        if (TextUtils.isEmpty(body)) return null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            String videoUrl = jsonObject.optString("video_url");
            if (TextUtils.isEmpty(videoUrl)) {
                JSONObject vodJsonObject = jsonObject.optJSONObject("vod_common");
                if (vodJsonObject != null) {
                    videoUrl = vodJsonObject.optString("url");
                }
            }
            return videoUrl;
        } catch (JSONException e) {
            String message = "findVideoUrlFromBodyString, e:\n" + Log.getStackTraceString(e);
            if (!MmsLogger.disabled) {
                SZLogger.info("|MmsPlayer|" + "TrackerUtils" + "| " + message);
            }
        }
        return null;
    }


    /**
     * A null body reaches body.getBytes(), and the resulting exception is caught and logged, so
     * nothing is sent. The extracted URL fills the videoId used for the domain-IP lookup.
     */
    public static void reportTrackingEvent(long timeMillis, int beaconServiceId, String abtestInfo, String traceId, int appVersion, int sdk_type, String body) {
        String videoUrl = null;
        try {
            // report
            videoUrl = findVideoUrlFromBody(body);
            TrackingInfo.TrackingInfoBuilder trackingInfoBuilder = new TrackingInfo.TrackingInfoBuilder();
            trackingInfoBuilder.populateFromSdk();
            Header header = buildTrackingHeader(trackingInfoBuilder.build(), appVersion, beaconServiceId, timeMillis, abtestInfo, sdk_type, videoUrl, traceId);
            // The body goes out as bytes in the platform default charset.
            SSZTracker.reportEvent(new Event.Builder().header(header).body(ByteString.of(body.getBytes())).build());
        } catch (Exception e) {
            SZLogger.logException(e, "report sz tracking failed.", false, false);
        }
    }

    /**
     * version_id is passed as beaconServiceId and becomes the header's scene_id, while moduleName
     * is passed as appVersion and becomes the header id. A null body sends nothing.
     */
    public static void addTrackingEvent(int version_id, int moduleName, PlayInfo playInfo, int sdk_type, String traceId, String body) {
        if (body != null) {
            try {
                String abtestInfo;
                // Example result: use_mmsdata:1;<experiment
                // key>;tag;group;extra;use_restrict_and_check:1, with each optional part left out
                // when it is empty or disabled.
                if (playInfo != null && playInfo.useMmsData) {
                    abtestInfo = "use_mmsdata:1";
                } else {
                    abtestInfo = "use_mmsdata:0";
                }
                String experimentI = PlayerExperimentConfig.buildConfigKey(version_id);
                if (!TextUtils.isEmpty(experimentI)) {
                    abtestInfo += ";" + experimentI;
                }
                if (playInfo != null && !TextUtils.isEmpty(playInfo.abTestTag)) {
                    abtestInfo += ";" + playInfo.abTestTag;
                }
                if (playInfo != null && !TextUtils.isEmpty(playInfo.abTestGroup)) {
                    abtestInfo += ";" + playInfo.abTestGroup;
                }
                if (playInfo != null && !TextUtils.isEmpty(playInfo.abTestExtra)) {
                    abtestInfo += ";" + playInfo.abTestExtra;
                }

                if(CloudConfigLoader.isRestrictAndCheckEnabled()){
                    abtestInfo += ";use_restrict_and_check:1";
                }

                // platform (brand)
                String platform = Build.BRAND;
                String model = Build.DEVICE;

                reportTrackingEvent(System.currentTimeMillis(),
                        version_id,
                        abtestInfo,
                        traceId,
                        moduleName, sdk_type,
                        body);
                // The body is also written to a debug logger whose tag ends with moduleName.
                SZLogger.getLogger("SZ-MmsPlayer-Track-" + moduleName).d(body);

            } catch (Throwable e) {
                MmsLogger.errorWithThrowable(e, "addTrackingEvent");
            }
        }
    }

}
