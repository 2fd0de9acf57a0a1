/*
 * Keeps controlsContainer of owner.this$0 in step with the player's top bar: it is shown when the
 * bar becomes visible, and set to GONE, taking no layout space, when the bar hides.
 */
package com.dalveren.app.ui.image;

import android.view.View;

import com.dalveren.app.ui.video.VideoPlaybackListener;

public final class VideoVisibilityListener implements VideoPlaybackListener {
    public final ImageBrowserView.ViewOwner owner;

    public VideoVisibilityListener(ImageBrowserView.ViewOwner viewOwner) {
        this.owner = viewOwner;
    }

    @Override

    public final void onTopBarVisibilityChanged(boolean visible) {
        if (visible) {
            owner.this$0.controlsContainer.setVisibility(View.VISIBLE);
        } else {
            owner.this$0.controlsContainer.setVisibility(View.GONE);
        }
    }
}
