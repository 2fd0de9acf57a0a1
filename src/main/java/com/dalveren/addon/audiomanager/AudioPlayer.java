/*
 * Audio playback contract: register keyed listeners, play a local path with a loop count and a
 * callback not marked @NotNull, stop playback, and toggle speaker output.
 */
package com.dalveren.addon.audiomanager;

import android.content.ContextWrapper;

import org.jetbrains.annotations.NotNull;

public interface AudioPlayer {

  void addListener(@NotNull String listenerKey, @NotNull AudioEventListener listener);

  void play(@NotNull ContextWrapper context, @NotNull String localPath, int loops, AudioPlaybackCallback callback);

  void stop();

  void setOutputToSpeaker(@NotNull ContextWrapper context, boolean isOn);
}
