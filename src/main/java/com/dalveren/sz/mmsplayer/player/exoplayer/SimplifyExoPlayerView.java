/*
 * Surface-only player view that notifies a registered listener when it leaves the window and lets
 * callers show or hide its video surface by type name. Unlike ExoPlayerView, it reports its
 * surface type from the class of the actual video surface child. A static block reads one
 * experiment flag at class load that can turn off the origin texture view.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.google.android.exoplayer2.ui.SurfaceOnlyPlayerView;
import com.dalveren.sz.mmsplayer.player.MmsPlayer;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayercommon.util.ExperimentCache;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public class SimplifyExoPlayerView extends SurfaceOnlyPlayerView implements PlayerView2 {
    public DetachListener detachedCallback;
    static {
        SurfaceOnlyPlayerView.i = new Object() {};
        // Read once when the class loads, so later experiment changes do not reach views in the
        // same process.
        if (ExperimentCache.getIntExperiment("mmc.mms_test_new_texture") == 1) {
            SurfaceOnlyPlayerView.setUseOriginTextureView(false);
        }
    }

    public SimplifyExoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        MmsLogger.logWithTag("SimplifyExoPlayerView", "getVideoSurfaceView = " + getVideoSurfaceView());
    }

    @Override
    public final void reportError(int visible, String type) {
        View child = getVideoSurfaceView();
        // Names are compared ignoring case; a name that does not match the child's class leaves
        // visibility unchanged.
        if ("surface_view".equalsIgnoreCase(type) && child instanceof SurfaceView) {
            child.setVisibility(visible);
        } else if ("texture_view".equalsIgnoreCase(type) && child instanceof TextureView) {
            child.setVisibility(visible);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        MmsLogger.logWithTag("SimplifyExoPlayerView", "onAttachedToWindow, this = " + hashCode());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Notifies only when a callback was set (MmsPlayer's onViewDetached).
        if (detachedCallback != null) {
            detachedCallback.onDetach();
        }
        MmsLogger.logWithTag("SimplifyExoPlayerView", "onDetachedFromWindow, this = " + hashCode());
    }

    @Override
    public String getSurfaceType() {
        // Any child other than a SurfaceView, including none, is reported as texture_view.
        return getVideoSurfaceView() instanceof SurfaceView ? "surface_view" : "texture_view";
    }

    @Override
    public void setDetachedFromWindowCallback(DetachListener callback) {
        this.detachedCallback = callback;
    }

}
