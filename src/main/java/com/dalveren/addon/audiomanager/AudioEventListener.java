/*
 * A listener that receives the asset name when playback starts or fails.
 */
package com.dalveren.addon.audiomanager;

import org.jetbrains.annotations.NotNull;

public interface AudioEventListener {

  void onPlaybackStarted(@NotNull String assetName);

  void onPlaybackFailed(@NotNull String assetName);
}
