/*
 * Links a SeekBar whose progress is treated as a percentage to the viewer's player. A drag start
 * records whether the player was playing or had ended, pauses it and sets state 6. A drag end
 * seeks, resumes if it had been playing and sets state 7. Any progress of 100 or more, from the
 * user or not, pauses playback and shows the replay icon.
 */
package com.dalveren.app.ui.video;

import android.widget.SeekBar;

import com.beeasy.toppay.R;
import com.dalveren.app.util.TimeFormatUtil;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoViewerView view;

    /**
     * Set at drag start and read at drag end; wasEnded is also set whenever progress reaches 100.
     */
    public boolean wasPlaying;
    public boolean wasEnded;

    public ProgressSeekListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 25 on a 200000 ms video gives 50000 ms, shown in currentTime only for
        // user changes.
        long duration = (long) ((progress / 100f) * view.exoPlayer.getDuration());
        if (fromUser) {
            view.currentTime.setText(TimeFormatUtil.formatDuration(duration));
        }
        // Reached the end: show the replay icon and stop playback
        if (progress >= 100) {
            wasEnded = true;
            VideoViewerView.setIcon(view, R.drawable.ic_preview_replay);
            view.exoPlayer.setPlayWhenReady(false);
            view.exoPlayer.getPlaybackState();
            view.setState(view.fullscreen ? 1 : 2);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        view.seeking = true;

        wasPlaying = view.exoPlayer.getPlayWhenReady();
        wasEnded = view.exoPlayer.getPlaybackState() == 4;
        view.exoPlayer.setPlayWhenReady(false);
        view.exoPlayer.getPlaybackState();
        view.setState(6);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        view.seeking = false;

        int duration = (int) view.exoPlayer.getDuration();
        // Example: progress 50 on a 90000 ms video gives a seek to 45000 ms.
        int roundedProgress = (int) ((seekBar.getProgress() / 100f) * duration);
        ((com.google.android.exoplayer2.BasePlayer) view.exoPlayer).seekTo(roundedProgress);

        if (wasPlaying) {
            view.exoPlayer.setPlayWhenReady(true);
            view.exoPlayer.getPlaybackState();
        }
        // The normal icon comes back only when the seek lands before the end; seeking to 100 keeps
        // the replay icon.
        if (wasEnded && roundedProgress < duration) {
            VideoViewerView.setIcon(view, R.drawable.ic_profile_video);
        }

        view.setState(7);
        if (view.listener != null) {
            view.listener.onSeekFinished();
        }
    }
}
