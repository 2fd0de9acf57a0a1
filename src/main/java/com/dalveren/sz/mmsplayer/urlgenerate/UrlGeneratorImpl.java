/*
 * Turns a video's MmsData, or a plain server URL, into the ordered list of UrlResult entries a
 * player tries. genPlayerUrls picks the path. With MmsData it calls fetchMmsUrls, which serializes
 * the data with Gson, sends it along with a bandwidth estimate and network type to MMSDataManager,
 * and parses the data field of the returned JSON into UrlResult objects. When that yields nothing,
 * one entry built from the server URL is used instead. The returned pair carries the list and
 * whether it came from MMS.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.dalveren.sz.endpoint.endpointservice.manager.MMSDataManager;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.mmsplayer.PlayerTypeConfig;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.player.exoplayer.prefetch.VideoCacheUtils;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class UrlGeneratorImpl {

    /**
     * Always returns a mutable ArrayList. It is empty when the manager returns nothing, when the
     * parsed list is empty, or when anything throws; exceptions are dropped without logging.
     * genPlayerUrls relies on the list accepting add.
     */
    public static ArrayList<UrlResult> fetchMmsUrls(@NonNull MmsData mmsData, int format, String mmsKey) {
        try {
            MmsLogger.logWithTag("UrlGeneratorImpl", "mmsdata from:" + mmsData + ", mmsTag = " + mmsKey);

            int predictBandwidth = 0;
            // The experiment value gates bandwidth detection: at 0 or below, the estimate passed
            // on is 0. The value itself is also forwarded to the manager as is.
            int forceDownloadSwith = PlayerExperimentConfig.getIntValue(0, "mms_vod_download_bandwidth_detect_android");
            if (forceDownloadSwith > 0) {
                predictBandwidth = (int) BandwidthEstimator.getInstance(MmsContextHolder.getContext()).bitrateEstimate;
            }
            String rnMmsKey = VideoCacheUtils.firstNonEmpty(mmsData.mms_key, VideoCacheUtils.buildCacheKey(format, mmsData.vid));
            String result = MMSDataManager.getInstance().fetchMMSDataUrl(new Gson().toJson(mmsData),
                    VideoCacheUtils.buildCacheInfoJson(mmsData.vid), rnMmsKey, predictBandwidth, NetworkUtils2.getNetworkType(MmsContextHolder.getContext()), format, forceDownloadSwith, mmsKey);

            if (!TextUtils.isEmpty(result)) {

                // The logged figure uses integer division before scaling, e.g. an estimate of
                // 1000000 logs 976*8 = 7808.
                MmsLogger.logWithTag("UrlGeneratorImpl", "bitrateEstimate = " + predictBandwidth/1024*8 + ", new mmsdata result from sdk:" + result);

                JSONObject resultObj = new JSONObject(result);
                // optString gives the field as text, empty if absent; Gson returns null for empty
                // input, and the check below handles that like an empty list.
                String data = resultObj.optString("data");
                List<UrlResult> urlResults = new Gson().fromJson(data, new UrlGeneratorImpl$1().getType());
                if (urlResults != null && !urlResults.isEmpty()) {
                    ArrayList<UrlResult> rnRsult = new ArrayList<>();
                    for (UrlResult urlResult : urlResults) {
                        // Entries without a URL are dropped, so a non-empty parse can still return
                        // an empty list.
                        if (TextUtils.isEmpty(urlResult.url)) {
                            continue;
                        }
                        // vid and duration always come from the input MmsData, overriding anything
                        // the manager sent; a missing protocol defaults to http.
                        urlResult.vid = mmsData.vid;
                        urlResult.duration = mmsData.duration;
                        if (TextUtils.isEmpty(urlResult.protocol)) {
                            urlResult.protocol = "http";
                        }
                        urlResult.appendABTest(mmsData.abTest);
                        urlResult.isFromMMSData = true;
                        rnRsult.add(urlResult);
                    }

                    return rnRsult;
                }
            }
        } catch (Exception e) {
        }

        return new ArrayList<>();
    }

    /**
     * Returns the URL list plus true only when the list came from MMS. On the MMS path urlIndex
     * matches list position; the two early returns give immutable single-element lists with
     * urlIndex left at 0.
     */
    public final Pair<List<UrlResult>, Boolean> genPlayerUrls(MmsData mmsData,
                                                         String videoServerUrl, String vid,
                                                         int format, long updateTime, int state,
                                                         int mmsFormat, String mmsTag) {
        if (mmsData == null && TextUtils.isEmpty(videoServerUrl)) {
            MmsLogger.errorWithThrowable(
                    new IllegalArgumentException("mmsData and videoServerUrl is invalid"),
                    "#genPlayerUrls"
            );

            // Neither source is usable, so one result with an empty url is returned for callers to
            // detect.
            return new Pair<>(Collections.singletonList(UrlResult.getEmptyResult()), false);
        }

        // Without MmsData the server URL is wrapped directly; this is the only path that copies
        // updateTime, and the codec is fixed to H264.
        if (mmsData == null && !TextUtils.isEmpty(videoServerUrl)) {
            UrlResult urlResult = new UrlResult(videoServerUrl, format, vid);
            urlResult.updateTime = updateTime;
            urlResult.codecName = "H264";
            urlResult.protocol = "http";
            urlResult.appendABTest(PlayerTypeConfig.getAbTest());

            return new Pair<>(Collections.singletonList(urlResult), false);
        }

        boolean isUseMms = true;

        ArrayList<UrlResult> urls = fetchMmsUrls(mmsData, mmsFormat, mmsTag);

        // Fall back to the video server url when MMS returned nothing usable
        if (urls.size() == 0 || TextUtils.isEmpty(urls.get(0).url)) {
            // A null server URL is only logged; the fallback entry is still added with a null url.
            if (videoServerUrl == null) {
                MmsLogger.info("genPlayerUrls mmsData and videoServerUrl is invalid");
            }
            // The fallback keeps the default updateTime of -1 and joins the global A/B tag with
            // the MmsData one, e.g. "a" and "b" give "a;b".
            UrlResult urlResult = new UrlResult(videoServerUrl, format, vid);
            urlResult.codecName = "H264";
            urlResult.protocol = "http";
            urlResult.appendABTest(PlayerTypeConfig.getAbTest());
            urlResult.appendABTest(mmsData.abTest);
            urls.add(urlResult);
            isUseMms = false;
        }

        // Indices are assigned after any fallback append, so the fallback entry gets index 0 when
        // MMS returned nothing.
        for (int i = 0; i < urls.size(); i++){
            UrlResult urlResult = urls.get(i);
            urlResult.urlIndex = i;
        }

        MmsLogger.logWithTag("UrlGeneratorImpl", "#genPlayerUrls isUseMms:" + isUseMms + ", urls:" + urls);
        return new Pair<>(urls, isUseMms);
    }
}
