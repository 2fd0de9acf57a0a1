package com.dalveren.app.ui.video;

/**
 * Told by VideoViewerView when its controls are shown or hidden in fullscreen, so the page can
 * show or hide its own bar with them.
 */
public interface VideoPlaybackListener {
    void onTopBarVisibilityChanged(boolean visible);
}
