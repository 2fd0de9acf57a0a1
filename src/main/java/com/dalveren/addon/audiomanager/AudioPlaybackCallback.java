/*
 * An argument-free callback for the start, stop and error of a playback.
 */
package com.dalveren.addon.audiomanager;

public interface AudioPlaybackCallback {

  void onStart();

  void onStop();

  void onError();
}
