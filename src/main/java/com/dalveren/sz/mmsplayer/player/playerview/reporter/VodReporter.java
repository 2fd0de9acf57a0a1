/*
 * Sends VOD tracking events: each report method fills a JSON object from its arguments and, when
 * given, a UrlResult (URL, format, vid and quality fields), adds the serialized vodCommon if one
 * is set, and hands the JSON string to TrackerUtils.addTrackingEvent with that method's fixed
 * event id. The mutable sessionType and vodCommon fields are shared by every call, so setting them
 * changes all later events; vodCommon's traceId, when present, becomes the trace id. Where
 * playInfo.isAdaptive is read, quality fields come from the UrlResult for adaptive playback and
 * from explicit arguments otherwise.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

public final class VodReporter {

  /**
   * Single Gson instance that turns vodCommon into a JSON tree.
   */
  public final Gson gson = new Gson();

  /**
   * Passed to each tracking event as its state argument; -1 until a caller sets it.
   */
  public int sessionType = -1;
  public VodCommon vodCommon;

  /**
   * Sends event 10022 with download speed, server address and endpoint data; playInfo must be
   * non-null whenever urlResult is, since isAdaptive is read only inside that branch.
   */
  public final void reportDownloadSpeed(
      int sequence,
      int status,
      UrlResult urlResult,
      boolean hitCache,
      int endPointIndex,
      PlayInfo playInfo,
      long cdnCurrentDownloadSpeed,
      String realIp,
      int scene,
      String spcdnLabels) {
    JsonObject jsonParams = new JsonObject();
    // The status argument is sent under the key duration.
    jsonParams.addProperty("duration", status);
    if (urlResult != null) {
      jsonParams.addProperty("video_url", urlResult.getUrl());
      jsonParams.addProperty("format", urlResult.getFormatByString());
      jsonParams.addProperty("vid", urlResult.getVid());
      if (playInfo.isAdaptive) {
        // Bitrates are divided by 1000, so 2,500,000 is sent as 2500.
        jsonParams.addProperty("vbitrate", urlResult.getVbitrate() / 1000);
        jsonParams.addProperty("abitrate", urlResult.getAbitrate() / 1000);
      }
    }
    jsonParams.addProperty("hit_cache", hitCache);
    jsonParams.addProperty("video_download_speed", cdnCurrentDownloadSpeed);
    jsonParams.addProperty("endpoint_index", endPointIndex);
    jsonParams.addProperty("server_ip", realIp);
    // Both transfer speeds are always sent as 0 here, unlike reportStreamInfo, which takes them as
    // arguments.
    jsonParams.addProperty("app_transfer_speed", 0L);
    jsonParams.addProperty("device_transfer_speed", 0L);
    // scene is sent as text under room_id, for example 3 becomes "3".
    jsonParams.addProperty("room_id", String.valueOf(scene));
    if (vodCommon != null) {
      jsonParams.add("vod_common", gson.toJsonTree(vodCommon));
    }
    jsonParams.addProperty("spcdn_labels", spcdnLabels);
    String traceId = vodCommon == null ? null : vodCommon.traceId;
    TrackerUtils.addTrackingEvent(sequence, 10022, playInfo, sessionType, traceId, jsonParams.toString());
  }

  /**
   * Sends event 10021. playInfo must be non-null because isAdaptive is read unconditionally
   * further down; urlResult may be null, which drops the URL, bandwidth and bitrate fields.
   */
  public final void reportError(
      int sequence,
      int evt,
      UrlResult urlResult,
      int errorCode,
      String errorMessage,
      boolean hitCache,
      int endPointIndex,
      PlayInfo playInfo,
      String codecInfo,
      String defn, int width, int height,
      String spcdnLabels) {
    JsonObject jsonParams = new JsonObject();
    jsonParams.addProperty("action", evt);
    if (urlResult != null) {
      jsonParams.addProperty("video_url", urlResult.getUrl());
      jsonParams.addProperty("format", urlResult.getFormatByString());
      jsonParams.addProperty("vid", urlResult.getVid());
      int bandwidthWindow = urlResult.estimatedBandwidth;
      // Bandwidth is sent unscaled and only when positive.
      if (bandwidthWindow > 0) {
        jsonParams.addProperty("bandwidth_window", bandwidthWindow);
      }
      int maxLocateBitrate = urlResult.maxSelectableBitrate;
      if (maxLocateBitrate > 0) {
        // Integer division by 1000 truncates: 1,999 becomes 1, and a positive value under 1000 is
        // sent as 0.
        jsonParams.addProperty("max_locate_bitrate", maxLocateBitrate / 1000);
      }
      // For adaptive playback the definition and size come from urlResult, for non-adaptive
      // playback from the defn, width and height arguments below, so the two sets never both
      // appear, and adaptive playback with a null urlResult sends neither.
      if (playInfo.isAdaptive) {
        jsonParams.addProperty("defn", urlResult.getDefn());
        jsonParams.addProperty("width", urlResult.getWidth());
        jsonParams.addProperty("height", urlResult.getHeight());
      }
    }
    jsonParams.addProperty("error_code", errorCode);
    jsonParams.addProperty("error_message", errorMessage);
    jsonParams.addProperty("hit_cache", hitCache);
    jsonParams.addProperty("endpoint_index", endPointIndex);
    // codec is left out when codecInfo is null or empty.
    if (!TextUtils.isEmpty(codecInfo)) {
      jsonParams.addProperty("codec", codecInfo);
    }
    if (!playInfo.isAdaptive) {
      jsonParams.addProperty("defn", defn);
      jsonParams.addProperty("width", width);
      jsonParams.addProperty("height", height);
    }
    if (vodCommon != null) {
      jsonParams.add("vod_common", gson.toJsonTree(vodCommon));
    }
    jsonParams.addProperty("spcdn_labels", spcdnLabels);
    String traceId = vodCommon == null ? null : vodCommon.traceId;
    TrackerUtils.addTrackingEvent(sequence, 10021, playInfo, sessionType, traceId, jsonParams.toString());
  }

  /**
   * Sends event 10024. Apart from the optional stream_evt and URL fields, every argument is
   * written unconditionally, including a null or empty codecInfo, and playInfo is not dereferenced
   * here, only passed on to the tracker.
   */
  public final void reportStreamEvent(
      int sequence,
      String streamEvt,
      UrlResult urlResult,
      int duration,
      int errorCode,
      String errorMessage,
      boolean hitCache,
      int endPointIndex,
      PlayInfo playInfo,
      String codecInfo,
      String spcdnLabels) {
    JsonObject jsonParams = new JsonObject();
    if (streamEvt != null) {
      jsonParams.addProperty("stream_evt", streamEvt);
    }
    if (urlResult != null) {
      jsonParams.addProperty("video_url", urlResult.getUrl());
      jsonParams.addProperty("format", urlResult.getFormatByString());
      jsonParams.addProperty("vid", urlResult.getVid());
    }
    jsonParams.addProperty("duration", duration);
    jsonParams.addProperty("error_code", errorCode);
    jsonParams.addProperty("error_message", errorMessage);
    jsonParams.addProperty("hit_cache", hitCache);
    jsonParams.addProperty("codec", codecInfo);
    jsonParams.addProperty("endpoint_index", endPointIndex);
    if (vodCommon != null) {
      jsonParams.add("vod_common", gson.toJsonTree(vodCommon));
    }
    jsonParams.addProperty("spcdn_labels", spcdnLabels);
    String traceId = vodCommon == null ? null : vodCommon.traceId;
    TrackerUtils.addTrackingEvent(sequence, 10024, playInfo, sessionType, traceId, jsonParams.toString());
  }

  /**
   * Sends event 10028, the widest record. playInfo must be non-null because isAdaptive is read
   * outside the urlResult check; most optional metrics are added only when positive, while a few
   * also accept zero.
   */
  public final void reportStreamInfo(
      int sequence,
      int action,
      UrlResult urlResult,
      boolean hitCache,
      int endPointIndex,
      PlayInfo playInfo,
      long firstPkgCost,
      String transId,
      long bufferingCost,
      long downloadSpeed,
      long duration, String codecInfo, int videoWidth, int videoHeight, float frameRate, double procMemUsage, double procCpuUsage, double sysMemUsage, double sysCpuUsage, long appTransSpeed, long devTransSpeed,
      String defn, int width, int height,
      String spcdnLabels) {
    JsonObject jsonParams = new JsonObject();
    jsonParams.addProperty("action", action);
    if (urlResult != null) {
      jsonParams.addProperty("video_url", urlResult.getUrl());
      jsonParams.addProperty("format", urlResult.getFormatByString());
      jsonParams.addProperty("vid", urlResult.getVid());
      int bandwidthWindow = urlResult.estimatedBandwidth;
      if (bandwidthWindow > 0) {
        jsonParams.addProperty("bandwidth_window", bandwidthWindow);
      }
      int maxLocateBitrate = urlResult.maxSelectableBitrate;
      if (maxLocateBitrate > 0) {
        jsonParams.addProperty("max_locate_bitrate", maxLocateBitrate / 1000);
      }
      // Adaptive playback also sends bitrates from urlResult divided by 1000; non-adaptive
      // playback sends its own values in the branch below.
      if (playInfo.isAdaptive) {
        jsonParams.addProperty("defn", urlResult.getDefn());
        jsonParams.addProperty("width", urlResult.getWidth());
        jsonParams.addProperty("height", urlResult.getHeight());
        jsonParams.addProperty("vbitrate", urlResult.getVbitrate() / 1000);
        jsonParams.addProperty("abitrate", urlResult.getAbitrate() / 1000);
      }
    }
    jsonParams.addProperty("hit_cache", hitCache);
    jsonParams.addProperty("endpoint_index", endPointIndex);
    jsonParams.addProperty("video_download_speed", downloadSpeed);
    jsonParams.addProperty("app_transfer_speed", appTransSpeed);
    jsonParams.addProperty("device_transfer_speed", devTransSpeed);

    if (!playInfo.isAdaptive) {
      jsonParams.addProperty("defn", defn);
      jsonParams.addProperty("width", width);
      jsonParams.addProperty("height", height);
      // In the non-adaptive case videoWidth is sent under vbitrate and videoHeight under abitrate,
      // each only when zero or more.
      if (videoWidth>=0) {
        jsonParams.addProperty("vbitrate", videoWidth);
      }
      if (videoHeight >=0) {
        jsonParams.addProperty("abitrate", videoHeight);
      }
    }

    if (firstPkgCost > 0) {
      jsonParams.addProperty("first_pkg_cost", firstPkgCost);
    }
    if (!TextUtils.isEmpty(transId)) {
      jsonParams.addProperty("tx_uuid", transId);
    }

    // bufferingCost is sent under user_playing_time and, unlike the positive-only checks around
    // it, includes zero.
    if (bufferingCost >=0) {
      jsonParams.addProperty("user_playing_time", bufferingCost);
    }
    // downloadSpeed was already sent as video_download_speed; it is repeated as bandwidth only
    // when positive.
    if (downloadSpeed > 0) {
      jsonParams.addProperty("bandwidth", downloadSpeed);
    }

    if (duration >= 0) {
      jsonParams.addProperty("duration", duration);
    }

    if (!TextUtils.isEmpty(codecInfo)) {
      jsonParams.addProperty("codec", codecInfo);
    }

    // The cast truncates, so 29.97 fps is sent as 29.
    if (frameRate > 0) {
      jsonParams.addProperty("fps", (int) frameRate);
    }

    if (procCpuUsage > 0) {
      jsonParams.addProperty("process_cpu_payload", procCpuUsage);
    }

    if (procMemUsage > 0) {
      jsonParams.addProperty("process_memory", procMemUsage);
    }

    if (sysMemUsage > 0) {
      jsonParams.addProperty("machine_memory", sysMemUsage);
    }

    // sysCpuUsage goes out under cpu_temperature and, unlike the other usage values, also when
    // zero.
    if (sysCpuUsage >=  0) {
      jsonParams.addProperty("cpu_temperature", sysCpuUsage);
    }

    if (vodCommon != null) {
      jsonParams.add("vod_common", gson.toJsonTree(vodCommon));
    }
    jsonParams.addProperty("spcdn_labels", spcdnLabels);
    String traceId = vodCommon == null ? null : vodCommon.traceId;
    TrackerUtils.addTrackingEvent(sequence, 10028, playInfo, sessionType, traceId, jsonParams.toString());
  }

  /**
   * Sends event 10020 with the pull and first-frame times as given, without unit conversion.
   * playInfo is read only when urlResult is non-null, and surfaceType is written even if null.
   */
  public final void reportFirstFrame(
      int sequence,
      UrlResult urlResult,
      long startPullTime,
      long firstFrameTime,
      boolean hitCache,
      boolean isPreload,
      int endPointIndex,
      PlayInfo playInfo,
      String spcdnLabels, String surfaceType) {
    JsonObject jsonParams = new JsonObject();
    if (urlResult != null) {
      jsonParams.addProperty("video_url", urlResult.getUrl());
      jsonParams.addProperty("format", urlResult.getFormatByString());
      jsonParams.addProperty("vid", urlResult.getVid());
      if (playInfo.isAdaptive) {
        jsonParams.addProperty("vbitrate", urlResult.getVbitrate() / 1000);
        jsonParams.addProperty("abitrate", urlResult.getAbitrate() / 1000);
      }
    }
    jsonParams.addProperty("start_pull_time", startPullTime);
    jsonParams.addProperty("first_frame_time", firstFrameTime);
    jsonParams.addProperty("hit_cache", hitCache);
    jsonParams.addProperty("is_preload", isPreload);
    jsonParams.addProperty("endpoint_index", endPointIndex);
    if (vodCommon != null) {
      jsonParams.add("vod_common", gson.toJsonTree(vodCommon));
    }
    jsonParams.addProperty("spcdn_labels", spcdnLabels);
    jsonParams.addProperty("surface_type", surfaceType);
    String traceId = vodCommon == null ? null : vodCommon.traceId;
    TrackerUtils.addTrackingEvent(sequence, 10020, playInfo, sessionType, traceId, jsonParams.toString());
  }

}
