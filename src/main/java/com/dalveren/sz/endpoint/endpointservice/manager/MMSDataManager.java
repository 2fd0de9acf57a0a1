package com.dalveren.sz.endpoint.endpointservice.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Picks the play urls out of a video's MMS data. The answer is a JSON object whose "data" string
 * holds the UrlResult array, best first; the rest are the fallbacks a player tries in turn.
 */
public final class MMSDataManager {

    private static final MMSDataManager INSTANCE = new MMSDataManager();

    /**
     * Last download speed the players measured, in bytes per second; 0 until one is reported.
     */
    private volatile int networkSpeed;

    private MMSDataManager() {
    }

    public static MMSDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the download speed in bytes per second.
     */
    public void updateNetworkSpeed(int bytesPerSecond) {
        if (bytesPerSecond > 0) {
            this.networkSpeed = bytesPerSecond;
        }
    }

    /**
     * mmsData is the MmsData JSON, cacheInfo the cached pieces of this vid (VideoCacheUtils'
     * CacheInfoParam JSON, or ""). predictBandwidth is in bytes per second and is only taken when
     * forceDownloadSwitch is above 0; otherwise the last measured speed is used. mmsKey, the
     * network type and the scene id (callers' cache key parts) do not change the choice. Returns ""
     * when mmsData can't be read or holds no url.
     */
    public String fetchMMSDataUrl(String mmsData, String cacheInfo, String mmsKey, int predictBandwidth,
                                  int networkType, int sceneId, int forceDownloadSwitch, String mmsTag) {
        try {
            MmsData data = new Gson().fromJson(mmsData, MmsData.class);
            if (data == null) {
                return "";
            }
            List<MmsData.Format> candidates = new ArrayList<>();
            HashSet<String> urls = new HashSet<>();
            addFormat(candidates, urls, data.default_format);
            if (data.formats != null) {
                for (MmsData.Format item : data.formats) {
                    addFormat(candidates, urls, item);
                }
            }
            if (data.extend_formats != null) {
                for (List<MmsData.Format> list : data.extend_formats.values()) {
                    if (list != null) {
                        for (MmsData.Format item : list) {
                            addFormat(candidates, urls, item);
                        }
                    }
                }
            }
            if (candidates.isEmpty()) {
                return "";
            }
            int bandwidth = forceDownloadSwitch > 0 && predictBandwidth > 0 ? predictBandwidth : networkSpeed;
            // Bits per second the link carries; 0 when nothing is known yet.
            long maxBitrate = bandwidth * 8L;

            MmsData.Format chosen = findCached(candidates, cacheInfo, data.vid);
            if (chosen == null && maxBitrate > 0) {
                // The highest total bitrate the link carries, else the lowest there is.
                for (MmsData.Format item : candidates) {
                    long rate = (long) item.bitrate + item.abitrate;
                    if (rate <= maxBitrate && (chosen == null || rate > (long) chosen.bitrate + chosen.abitrate)) {
                        chosen = item;
                    }
                }
                if (chosen == null) {
                    for (MmsData.Format item : candidates) {
                        if (chosen == null || item.bitrate + item.abitrate < chosen.bitrate + chosen.abitrate) {
                            chosen = item;
                        }
                    }
                }
            }
            if (chosen == null) {
                // Nothing known about the link: the default format, or the first one listed.
                chosen = candidates.get(0);
            }

            // The fallbacks follow from the highest bitrate down.
            List<MmsData.Format> rest = new ArrayList<>(candidates);
            rest.remove(chosen);
            Collections.sort(rest, (a, b) -> Integer.compare(b.bitrate + b.abitrate, a.bitrate + a.abitrate));
            rest.add(0, chosen);

            List<UrlResult> results = new ArrayList<>();
            for (int i = 0; i < rest.size(); i++) {
                MmsData.Format item = rest.get(i);
                UrlResult result = new UrlResult(item.url, item.format, data.vid);
                result.defn = item.defn;
                result.profile = item.profile;
                result.path = item.path;
                result.width = item.width;
                result.height = item.height;
                result.bitrate = item.bitrate;
                result.abitrate = item.abitrate;
                result.fps = item.fps;
                result.size = item.size;
                result.duration = data.duration;
                result.updateTime = item.update_time;
                result.urlIndex = i;
                result.mmsTag = mmsTag;
                result.estimatedBandwidth = bandwidth;
                result.maxSelectableBitrate = (int) Math.min(Integer.MAX_VALUE, maxBitrate);
                results.add(result);
            }
            JSONObject answer = new JSONObject();
            answer.put("data", new Gson().toJson(results));
            return answer.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    private static void addFormat(List<MmsData.Format> candidates, HashSet<String> urls, MmsData.Format item) {
        if (item != null && !TextUtils.isEmpty(item.url) && urls.add(item.url)) {
            candidates.add(item);
        }
    }

    /**
     * A format whose cached piece is complete or at least minSize bytes, for the same update
     * time, plays from the cache.
     */
    private static MmsData.Format findCached(List<MmsData.Format> candidates, String cacheInfo, String vid) {
        if (TextUtils.isEmpty(cacheInfo)) {
            return null;
        }
        try {
            JSONObject param = new JSONObject(cacheInfo);
            long minSize = param.optLong("minSize");
            JSONArray infos = param.optJSONArray("cacheInfos");
            if (infos == null) {
                return null;
            }
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info == null || (vid != null && !vid.equals(info.optString("vid", vid)))) {
                    continue;
                }
                if (!info.optBoolean("isComplete") && info.optLong("cacheSize") < minSize) {
                    continue;
                }
                for (MmsData.Format item : candidates) {
                    if (item.format == info.optInt("format") && item.update_time == info.optLong("updateTime")) {
                        return item;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
