/*
 * Builds one stream-event tracking record with id 10124 from a stream event name and optional
 * duration, error and stage values, and sends it when run. Like the statistics task, it calls
 * updatePrefetchInfo on the PlayerReporter first and then reads the reporter's vodCommon, Gson
 * instance, sequence, playInfo and state at execution time.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;

public final class StreamEventTask implements Runnable {
  @Override
  public void run() {
    PlayerReporter ctx = context;
    String streamEvt = this.streamEvt;
    int duration = this.duration;
    int errorCode = this.errorCode;
    String errorMessage = this.errorMessage;
    int currentStage = this.currentStage;
    ctx.updatePrefetchInfo();

    JsonObject jsonParams = new JsonObject();
    jsonParams.addProperty("stream_evt", streamEvt);
    if (ctx.vodCommon != null) {
      jsonParams.add("vod_common", ctx.jsonParams.toJsonTree(ctx.vodCommon));
    }

    if (duration != -1) {
      jsonParams.addProperty("duration", duration);
    }
    if (errorCode != -1) {
      jsonParams.addProperty("error_code", errorCode);
    }
    if (errorMessage != null && !errorMessage.equals(null)) {
      jsonParams.addProperty("error_message", errorMessage);
    }

    if (currentStage != -1) {
      jsonParams.addProperty("current_stage_type", currentStage);
    }

    // traceId is null when the reporter has no vodCommon.
    String traceId = ctx.vodCommon == null ? null : ctx.vodCommon.traceId;
    TrackerUtils.addTrackingEvent(ctx.sequence, 10124, ctx.playInfo, ctx.state, traceId, jsonParams.toString());
  }

  public final PlayerReporter context;
  public final String streamEvt;
  public final int duration;
  public final int errorCode;
  public final String errorMessage;
  public final int currentStage;

  /**
   * Pass -1 for duration, errorCode or currentStage, and null for errorMessage, to leave that key
   * out of the event.
   */
  public StreamEventTask(PlayerReporter playerReporter, String streamEvt, int duration, int errorCode, String errorMessage, int currentStage) {
    this.context = playerReporter;
    this.streamEvt = streamEvt;
    this.duration = duration;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
    this.currentStage = currentStage;
  }

}
