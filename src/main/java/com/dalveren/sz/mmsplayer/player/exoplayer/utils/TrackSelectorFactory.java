/*
 * Builds a new DefaultTrackSelector for each caller, using default parameters that need no Context
 * and adaptive track selection.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class TrackSelectorFactory {
    @NonNull
    public static DefaultTrackSelector createTrackSelector() {
        // Turning off the channel-count constraint keeps audio tracks with more channels than the
        // device supports selectable.
        DefaultTrackSelector.Parameters parameters = DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT.buildUpon()
                .setConstrainAudioChannelCountToDeviceCapabilities(false)
                .build();
        return new DefaultTrackSelector(
                null,
                parameters,
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()
        );
    }
}
