package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

/**
 * Hides the placeholder at the first sign of playback: playing, first frame or any progress tick.
 * Every other callback does nothing. owner hides the placeholder.
 */
public final class PlaceHolderPlayerListener implements PlayerListener {
  public final PlaceHolderAttribute.PlaceHolderCallback owner;

  public PlaceHolderPlayerListener(PlaceHolderAttribute.PlaceHolderCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onPlayingWithParam(String playerUrl, long startupDuration) {
  }

  @Override
  public void onBuffering() {
  }

  @Override
  public void onBufferEnd() {
  }

  @Override
  public void onPlaying() {
    this.owner.onHide();
  }

  @Override
  public void onVideoUrlChanged(UrlResult urlResult) {
  }

  @Override
  public void onTaskKeyUpdate(String taskKey) {

  }

  @Override
  public void onPause() {
  }

  @Override
  public void onEnd() {
  }

  @Override
  public void onFirstFrameReady() {
    this.owner.onHide();
  }

  @Override
  public void onProgress(int duration, int position) {
    this.owner.onHide();
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
  }
}
