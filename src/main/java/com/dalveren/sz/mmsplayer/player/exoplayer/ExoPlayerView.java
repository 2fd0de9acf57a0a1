/*
 * Player view built on FrameCapturePlayerView that turns off the built-in controller and notifies
 * a registered listener when it leaves the window. The surface type comes from the view's layout
 * id rather than from its actual child. reportError shows or hides the video surface only when the
 * given type matches the child's class. Experiment flags read at class load switch the texture
 * view and the shutter for every view of this class.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.exoplayer2.ui.FrameCapturePlayerView;
import com.dalveren.sz.mmsplayer.player.MmsPlayer;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayercommon.util.ExperimentCache;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public class ExoPlayerView extends FrameCapturePlayerView implements PlayerView2 {
    public DetachListener detachedCallback;

    public ExoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setUseController(false);
    }

    @Override
    public final void reportError(int visible, String type) {
        View child = getVideoSurfaceView();
        // Names are compared ignoring case; if the name does not match the child's class,
        // visibility stays unchanged.
        if ("surface_view".equalsIgnoreCase(type) && child instanceof SurfaceView) {
            child.setVisibility(visible);
        } else if ("texture_view".equalsIgnoreCase(type) && child instanceof TextureView) {
            child.setVisibility(visible);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        MmsLogger.logWithTag("ExoPlayerView", "onAttachedToWindow, this = " + hashCode());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Notifies only when a callback was set (MmsPlayer's onViewDetached).
        if (detachedCallback != null) {
            detachedCallback.onDetach();
        }
        MmsLogger.logWithTag("ExoPlayerView", "onDetachedFromWindow, this = " + hashCode());
    }

    @Override
    public String getSurfaceType() {
        // Only the surface layout id reports surface_view; any other id, including no id, reports
        // texture_view.
        return getId() == R.id.rn_exo_player_view_with_surface ? "surface_view" : "texture_view";
    }

    @Override
    public void setDetachedFromWindowCallback(DetachListener callback) {
        this.detachedCallback = callback;
    }

    static {
        FrameCapturePlayerView.B = new Object() {};
        // The flags are read once when the class loads, so a later experiment change does not
        // affect views in the same process.
        if (ExperimentCache.getIntExperiment("mmc.mms_test_new_texture") == 1) {
            FrameCapturePlayerView.setUseOriginTextureView(false);
        }
        if(ExperimentCache.getIntExperiment("mmc.mms_enable_shuttle_view") > 0){
            FrameCapturePlayerView.setEnableShutter(true);
        }
    }
}
