package com.dalveren.app.ui.video;

import android.view.View;

public final class PlayPauseClickListener implements View.OnClickListener {

    public final VideoViewerView view;

    public PlayPauseClickListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Three cases: when c() is true and d() is not 4 it pauses; when d() is 4 it seeks to 0
        // and replays; otherwise it plays. Only replay and play notify the listener, and every
        // case ends in state 5.
        if (view.exoPlayer.getPlayWhenReady()
                && view.exoPlayer.getPlaybackState() != 4) {
            view.pause();
        } else if (view.exoPlayer.getPlaybackState() == 4) {
            //Replay the video
            ((com.google.android.exoplayer2.BasePlayer) view.exoPlayer).seekTo(0L);
            view.play();
            if (view.listener != null) {
                view.listener.onReplay();
            }
        } else {
            view.play();
            if (view.listener != null) {
                view.listener.onPlay();
            }
        }
        view.setState(5);
    }
}
