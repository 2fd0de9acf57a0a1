package com.dalveren.app.react.view.mediabrowserview;

import android.util.Log;

import com.dalveren.app.ui.video.VideoViewerView;

/**
 * Follows the state of a video page of the media browser (MediaBrowserView, MediaBrowserView2).
 * The browser sends JS no video event (its events are image change, end reached, clicks and save
 * failures), so the states are only logged.
 */
public final class MediaVideoStateListener implements VideoViewerView.Listener {
    private static final String TAG = "MediaBrowserView";

    @Override
    public void onPlay() {
        Log.d(TAG, "video play");
    }

    @Override
    public void onReplay() {
        Log.d(TAG, "video replay");
    }

    @Override
    public void onEnded() {
        Log.d(TAG, "video ended");
    }

    @Override
    public void onSeekFinished() {
        Log.d(TAG, "video seek finished");
    }
}
