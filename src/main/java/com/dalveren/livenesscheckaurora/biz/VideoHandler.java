/*
 * Builds the session's KycVideoManager from a cache path, a session id and the config. It takes
 * the enableMiniMp4 flag from that config, and optBoolean gives false when the key is absent.
 */
package com.dalveren.livenesscheckaurora.biz;

import androidx.annotation.NonNull;

import com.dalveren.livenesscheckaurora.video.KycVideoManager;

import org.json.JSONObject;

public final class VideoHandler {

  public final KycVideoManager videoRecorder;

  public VideoHandler(
      @NonNull String cachePath, @NonNull String sessionId, @NonNull JSONObject jsonObject) {
    boolean enableToMp4 = jsonObject.optBoolean("enableMiniMp4");
    this.videoRecorder = new KycVideoManager(cachePath, sessionId, jsonObject, enableToMp4);
  }


}
