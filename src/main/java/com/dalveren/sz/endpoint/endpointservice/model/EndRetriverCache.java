/*
 * Holds one shared, lazily created copy of the endpoint strategy and answers timing, retry and
 * playback-config queries from it. When nothing is loaded or a nested part is missing, each query
 * falls back to a fixed default. A strategy reaches the cache through updateMemoryData, which
 * swaps the shared cacheData under lock and passes the status and data to the registered
 * ResultListener2, or through setCacheData. parseDefault only builds an object from the embedded
 * JSON and does not touch the cache. needPullData compares the stored pull time and interval with
 * the clock to decide whether a new fetch is due.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.play.core.splitinstall.o0;
import com.google.gson.Gson;
import com.dalveren.sz.endpoint.endpointservice.EndPointRequest;

import java.util.HashMap;

import org.json.JSONObject;

@Keep
public class EndRetriverCache {
    /**
     * Built-in copy of a full strategy response, of which parseDefault reads only the "data"
     * object. Its endpoint_cron block sets network_switch_delay 5000, max_retry_count 5 and
     * fail_retry_period 60000, the same values the getters below fall back to. Its interval is
     * 3600000, while getIntervalTime falls back to 180000.
     */
    private static final String DEFAULT_STRATEGY_STRING = "{\n" +
            "\t\"code\": 0,\n" +
            "\t\"msg\": \"Success\",\n" +
            "\t\"data\": {\n" +
            "    \"ver\":1,\n" +
            "    \"endpoint_cron\":{\n" +
            "        \"pull_time\":0,\n" +
            "        \"interval\":3600000,\n" +
            "        \"ttl\":5400000,\n" +
            "        \"network_switch_delay\":5000,\n" +
            "        \"max_retry_count\":5,\n" +
            "        \"fail_retry_period\":60000\n" +
            "    },\n" +
            "    \"md5s\":{\n" +
            "        \"core_player\":\"b320601c364b4b5d7addeb2348991600\",\n" +
            "        \"mms_image\":\"60b1315bb7352d7e5665b86bf417b8e3\",\n" +
            "        \"mms_vod\":\"83906596171c59e082ac182309e9d1ad\",\n" +
            "        \"rtc\":\"5bfdccefa64ad48fe7ec78944e71f7dd\",\n" +
            "  \"livelog\":\"ba8b9f77aa4e32f23ef7e7e639c9100df91\",\n" +
            "  \"upload\":\"fddc13b22e37a30c9147e0ab1dbe128b\"\n" +
            "    },\n" +
            "    \"mms_image\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "            \"api_timeout\":4000,\n" +
            "            \"configs\":{\n" +
            "                \"100\":{\n" +
            "                    \"compress\":{\n" +
            "                        \"quality\":100,\n" +
            "                        \"scale\":1,\n" +
            "                        \"type\":0\n" +
            "                    },\n" +
            "                    \"endpoint\":{\n" +
            "                        \"default_suffix\":\"\",\n" +
            "                        \"domains\":[\n" +
            "        \"mms.img.cdn.example\"\n" +
            "  ],\n" +
            "                        \"extend_suffix\":\"\"\n" +
            "                    },\n" +
            "                    \"upload\":{\n" +
            "                        \"backoff_time\":50,\n" +
            "                        \"concurrency\":3,\n" +
            "                        \"default_img_count\":3,\n" +
            "                        \"retry_count\":2,\n" +
            "                        \"slice\":5242880\n" +
            "                    }\n" +
            "                }\n" +
            "            },\n" +
            "            \"ver\":1\n" +
            "        }\n" +
            "    },\n" +
            "     \"mms_vod\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "            \"bandwidth_threshold\":[\n" +
            "                {\n" +
            "                    \"max\":2999,\n" +
            "                    \"max_bitrate\":550000,\n" +
            "                    \"min\":0\n" +
            "                },\n" +
            "                {\n" +
            "                    \"max\":4999,\n" +
            "                    \"max_bitrate\":650000,\n" +
            "                    \"min\":3000\n" +
            "                },\n" +
            "                {\n" +
            "                    \"max\":9999999,\n" +
            "                    \"max_bitrate\":1000000,\n" +
            "                    \"min\":5000\n" +
            "                }\n" +
            "            ],\n" +
            "            \"decode_method\":0,\n" +
            "            \"endpoint\":\"https://play-aka.vod.cdn.example\",\n" +
            "            \"ver\":1,\n" +
            "            \"video_codec\":\"H264\",\n" +
            "            \"video_codec_max_defn\":\"V720P\"\n" +
            "        }\n" +
            "    },\n" +
            "     \"core_player\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "    \"H264_sdk_type\":{\n" +
            "        \"0\":0\n" +
            "    },\n" +
            "    \"H265_sdk_type\":{\n" +
            "        \"0\":0\n" +
            "    },\n" +
            "    \"bitrate_stats\":{\n" +
            "        \"dot_interval\":2,\n" +
            "        \"report_interval\":30\n" +
            "    },\n" +
            "    \"default_sdk_type\":{\n" +
            "        \"0\":0\n" +
            "    },\n" +
            "    \"enable_rtl\":false,\n" +
            "    \"enable_view_hw\":false,\n" +
            "    \"hd_enable\":{\n" +
            "        \"H264\":1,\n" +
            "        \"H265\":1,\n" +
            "        \"default\":1\n" +
            "    },\n" +
            "    \"report_level\":3\n" +
            "}\n" +
            "    },\n" +
            "    \"rtc\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "            \"enable_rtl\":false\n" +
            "        }\n" +
            "    },\n" +
            "    \"livelog\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "            \"log_enabled\":false\n" +
            "        }\n" +
            "    },\n" +
            "    \"upload\":{\n" +
            "        \"status\":0,\n" +
            "        \"data\":{\n" +
            "             \"protocol\":{\n" +
            "                 \"shopeeuss\":\"http\",\n" +
            "                  \"wscloud\":\"http\",\n" +
            "                  \"awscloud\":\"http\"\n" +
            "                          }\n" +
            "        }\n" +
            "    }\n" +
            "}\n" +
            "}";
    private static final String TAG = "EndRetriverCache";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly constructed instance.
     */
    private static volatile EndRetriverCache sInstance;
    /**
     * Current strategy, which stays null until updateMemoryData or setCacheData is called; while
     * it is null every getter returns its default.
     */
    private MMSImgData cacheData;

    /**
     * Receives the status and data of each updateMemoryData call; when it is null, updates are
     * stored without any notification.
     */
    private EndPointRequest.ResultListener2 iGetEndPointCall;

    /**
     * Shared by getPlayConfig and updateMemoryData, so the repeated reads of cacheData inside
     * getPlayConfig all see one strategy rather than one swapped in midway by an update.
     */
    private Object lock = new Object();

    /**
     * Volatile so a value written through setInRequestingEndPointData on one thread is seen by
     * isInRequestingEndPointData on others.
     */
    private volatile boolean isInRequestingEndPointData = false;

    public static EndRetriverCache getInstance() {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (EndRetriverCache.class) {
                if (sInstance == null) {
                    sInstance = new EndRetriverCache();
                }
            }
        }
        return sInstance;
    }

    /**
     * Parses the built-in string again on every call and returns a new MMSImgData built by Gson
     * from its "data" object. It returns null when "data" is missing, because optString then gives
     * an empty string. It also returns null when parsing throws or the result has no endPointData,
     * since reading network_switch_delay then throws inside the try.
     */
    public static MMSImgData parseDefault() {
        o0.q();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(DEFAULT_STRATEGY_STRING);
            // optString yields the nested object as JSON text, which Gson then parses into the
            // model.
            String dataJson = jsonObject.optString("data");
            if (!TextUtils.isEmpty(dataJson)) {
                MMSImgData entity = gson.fromJson(dataJson, MMSImgData.class);
                int the_switch = entity.endPointData.network_switch_delay;
                o0.q();
                return entity;
            }
        } catch (Throwable tr) {
            printStackTraceSafe(tr);
        }
        return null;
    }

    // stack traces are intentionally suppressed
    public static void printStackTraceSafe(Throwable t) {
    }

    public MMSImgData getCacheData() {
        return cacheData;
    }

    /**
     * A null endPointData throws inside the try, so both that case and an empty cache return
     * 180000 ms (3 * 60 * 1000).
     */
    public long getIntervalTime() {
        if (cacheData != null) {
            try {
                return cacheData.endPointData.interval;
            } catch (Throwable t) {
                o0.n();
            }
        }
        return 3 * 60 * 1000;
    }

    /**
     * Same fallback pattern as getIntervalTime: an empty cache or a missing endPointData gives 5
     * retries.
     */
    public int getNetworkFailRetryCount() {
        if (cacheData != null) {
            try {
                return cacheData.endPointData.max_retry_count;
            } catch (Throwable t) {
                o0.n();
            }
        }
        return 5;
    }

    /**
     * An empty cache or a missing endPointData gives 60000 ms (1 * 60 * 1000).
     */
    public int getNetworkFailRetryPeriod() {
        if (cacheData != null) {
            try {
                return cacheData.endPointData.fail_retry_period;
            } catch (Throwable t) {
                o0.n();
            }
        }
        return 1 * 60 * 1000;
    }

    /**
     * An empty cache or a missing endPointData gives 5000 ms.
     */
    public long getNetworkSwitchDelayTime() {
        if (cacheData != null) {
            try {
                return cacheData.endPointData.network_switch_delay;
            } catch (Throwable t) {
                o0.n();
            }
        }
        return 5 * 1000L;
    }

    /**
     * Builds a new MediaPlayConfig on each call. When the whole chain down to config 100's upload
     * settings exists, it takes the retry count from those settings and the timeout from
     * api_timeout; otherwise it uses a timeout of 3000 and 2 retries. With the built-in strategy
     * cached, this gives 2 retries and a timeout of 4000.
     */
    public MediaPlayConfig getPlayConfig() {
        synchronized (lock) {
            // Each link is checked in order because any null link would otherwise throw at the
            // next dereference.
            if (cacheData != null
                    && cacheData.mmsImg != null
                    && cacheData.mmsImg.data != null
                    && cacheData.mmsImg.data.configs != null
                    && cacheData.mmsImg.data.configs.get(100) != null
                    && cacheData.mmsImg.data.configs.get(100).upload != null) {
                MediaPlayConfig playConfig = new MediaPlayConfig();
                playConfig.setAddrRetryTimes(cacheData.mmsImg.data.configs.get(100).upload.retry_count);
                playConfig.setAddTimeout(cacheData.mmsImg.data.api_timeout);
                return playConfig;
            }
            // 默认配置
            MediaPlayConfig playConfig = new MediaPlayConfig();
            playConfig.setAddTimeout(3000);
            playConfig.setAddrRetryTimes(2);
            return playConfig;
        }
    }

    /**
     * Returns true once more than interval ms have passed since pull_time. For example, pull_time
     * 1000000, interval 3600000 and a clock of 4700000 gives 3700000 > 3600000, so true. With no
     * cached endPointData the values are 60000 and 0, so the result is true for any real clock. A
     * pull_time of 0, as in the built-in strategy, likewise gives true.
     */
    public boolean needPullData() {
        long interval = 1 * 60 * 1000L;
        long pullTime = 0L;
        if (cacheData != null && cacheData.endPointData != null) {
            interval = cacheData.endPointData.interval;
            pullTime = cacheData.endPointData.pull_time;
        }
        return System.currentTimeMillis() - pullTime > interval;
    }

    /**
     * Replaces the strategy, and a null data sends every getter back to its defaults. It then
     * calls the listener while still holding lock, so getPlayConfig on other threads waits until
     * the listener returns. The method is also synchronized on the instance, so two updates run
     * one after the other.
     */
    public synchronized void updateMemoryData(int status, MMSImgData data) {
        synchronized (lock) {
            o0.q();
            cacheData = data;
            if (iGetEndPointCall != null) {
                iGetEndPointCall.onResult(status, data);
            }
        }
    }

    /**
     * Stores the strategy without taking lock and without calling the listener.
     */
    public void setCacheData(MMSImgData cacheData) {
        this.cacheData = cacheData;
    }

    public EndPointRequest.ResultListener2 getiGetEndPointCall() {
        return iGetEndPointCall;
    }

    public void setiGetEndPointCall(EndPointRequest.ResultListener2 iGetEndPointCall) {
        this.iGetEndPointCall = iGetEndPointCall;
    }

    public boolean isInRequestingEndPointData() {
        return isInRequestingEndPointData;
    }

    public void setInRequestingEndPointData(boolean inRequestingEndPointData) {
        isInRequestingEndPointData = inRequestingEndPointData;
    }
}
