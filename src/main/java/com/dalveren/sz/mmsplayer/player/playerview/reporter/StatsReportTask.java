/*
 * Builds one statistics tracking event with id 10121 from values captured at construction and
 * sends it when run. run copies the fields to locals, calls updatePrefetchInfo on the
 * PlayerReporter, then reads that reporter's vodCommon, playInfo, sequence, state and Gson
 * instance, so the event reflects the reporter as it is when the task executes, not when it was
 * created. Each optional number uses -1 to mean absent and is then left out of the JSON; a null
 * error message is left out as well.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;

public final class StatsReportTask implements Runnable {
  @Override
  public void run() {
    PlayerReporter ctx = context;
    int action = this.action;
    boolean hitCache = this.hitCache;
    int errorCode = this.errorCode;
    String errorMessage = this.errorMessage;
    int dnsCost = this.dnsCost;
    int bandwidthWindow = this.bandwidthWindow;
    int maxLocateBitrate= this.maxLocateBitrate;
    long startPlayToFirstFrameElapsed= this.startToFirstFrameElapsed;
    int startPlayToFirstFrameTime = this.startToFirstFrameTime;
    int startPlayCost = this.startPlayCost;
    long cacheSize = this.cacheSize;
    int mIsFirstFrameRendered = this.isFirstFrameRendered;
    long preparedCost = this.prepareCost;

    // Runs before any reporter field is read, so whatever prefetch data it refreshes on the
    // reporter is what the JSON below carries.
    ctx.updatePrefetchInfo();

    JsonObject jsonParams = new JsonObject();
    jsonParams.addProperty("action", action);
    jsonParams.addProperty("hit_cache", hitCache);
    if (ctx.vodCommon != null) {
      // The reporter's jsonParams serves as the Gson instance that turns vodCommon into a JSON
      // tree.
      jsonParams.add("vod_common", ctx.jsonParams.toJsonTree(ctx.vodCommon));
    }
    if (errorCode != -1) {
      jsonParams.addProperty("error_code", errorCode);
    }
    if (errorMessage != null && !errorMessage.equals(null)) {
      jsonParams.addProperty("error_message", errorMessage);
    }
    if (dnsCost != -1) {
      jsonParams.addProperty("dns_cost", dnsCost);
    }
    PlayInfo ctxPlayInfo = ctx.playInfo;
    // Bandwidth and maximum bitrate go out only for adaptive playback; a null playInfo drops both
    // and is still passed on to the tracker as is.
    if (ctxPlayInfo != null && ctxPlayInfo.isAdaptive) {
      jsonParams.addProperty("bandwidth_window", bandwidthWindow);
      jsonParams.addProperty("max_locate_bitrate", maxLocateBitrate);
    }

    // The presence check reads the elapsed value while the property written is the time value, so
    // the key is omitted only when the elapsed value is -1, whatever the time value holds.
    if(startPlayToFirstFrameElapsed != -1){
      jsonParams.addProperty("startplay_to_firstframe_time", startPlayToFirstFrameTime);
    }
    if(startPlayCost != -1) {
      jsonParams.addProperty("startplay_cost", startPlayCost);
    }
    if (cacheSize != -1) {
      jsonParams.addProperty("cache_size", cacheSize);
    }

    if (mIsFirstFrameRendered != -1) {
      jsonParams.addProperty("is_first_frame_rendered", mIsFirstFrameRendered);
    }

    if (preparedCost != -1) {
      jsonParams.addProperty("prepare_cost", preparedCost);
    }

    String traceId = ctx.vodCommon == null ? null : ctx.vodCommon.traceId;
    TrackerUtils.addTrackingEvent(ctx.sequence, 10121, ctxPlayInfo, ctx.state, traceId, jsonParams.toString());
  }

  public final PlayerReporter context;
  public final int action;
  public final boolean hitCache;
  public final int errorCode;
  public final String errorMessage;
  public final int dnsCost;
  public final int bandwidthWindow;
  public final int maxLocateBitrate;
  public final int startPlayCost;
  public final long startToFirstFrameElapsed;
  public final int startToFirstFrameTime;
  public final long cacheSize;
  public final long prepareCost;
  public final int isFirstFrameRendered;

  /**
   * Parameter order differs from field order: the elapsed value precedes the time value, and
   * isFirstFrameRendered precedes prepareCost, so callers must follow this signature.
   */
  public StatsReportTask(PlayerReporter playerReporter, int action, boolean hitCache, int errorCode, String errorMessage, int dnsCost, int bandwidthWindow, int maxLocateBitrate, long startToFirstFrameElapsed, int startToFirstFrameTime, int startPlayCost, long cacheSize, int isFirstFrameRendered, long prepareCost) {
    this.context = playerReporter;
    this.action = action;
    this.hitCache = hitCache;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.dnsCost = dnsCost;
    this.bandwidthWindow = bandwidthWindow;
    this.maxLocateBitrate = maxLocateBitrate;
    this.startToFirstFrameElapsed = startToFirstFrameElapsed;
    this.startToFirstFrameTime = startToFirstFrameTime;
    this.startPlayCost = startPlayCost;
    this.cacheSize = cacheSize;
    this.prepareCost = prepareCost;
    this.isFirstFrameRendered = isFirstFrameRendered;
  }

}
