package com.dalveren.sz.mmsplayer.player.rn.placeholder;

import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerView.PlaceHolderOwner;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

/**
 * Hides the placeholder at the first sign of playback: playing, first frame or any progress tick.
 * Every other callback does nothing. owner must be a PlaceHolderOwner, since each hide casts it.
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
    ((PlaceHolderOwner) this.owner).hidePlaceHolder();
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
    ((PlaceHolderOwner) this.owner).hidePlaceHolder();
  }

  @Override
  public void onProgress(int duration, int position) {
    ((PlaceHolderOwner) this.owner).hidePlaceHolder();
  }

  @Override
  public void onError(int errorCode, String errorMessage) {
  }
}
