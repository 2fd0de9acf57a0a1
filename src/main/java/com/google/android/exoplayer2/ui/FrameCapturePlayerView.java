package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;
import com.dalveren.video_player.utils.CaptureUtils;

/**
 * The app's fork of ExoPlayer's PlayerView that the RN exo player view (ExoPlayerView) extends.
 * Its layouts pick the surface (surface_type) and turn the controller off. The process-wide
 * switches below are set once, from experiments, when ExoPlayerView's class loads; they apply to
 * views made after that.
 */
public class FrameCapturePlayerView extends PlayerView {

    /** The hook ExoPlayerView's class initialiser installs; it is kept for the whole process. */
    public static Object B;

    /**
     * Whether the library's own TextureView renders a texture layout. This fork has no other
     * texture view, so the mms_test_new_texture experiment only records its choice here.
     */
    public static boolean useOriginTextureView = true;

    /**
     * Whether the shutter covers the surface until the first frame. Off by default, so a view
     * moved between wrappers keeps showing its last frame instead of a black cover.
     */
    public static boolean enableShutter;

    public FrameCapturePlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (!enableShutter) {
            setShutterBackgroundColor(Color.TRANSPARENT);
        }
    }

    public static void setUseOriginTextureView(boolean useOrigin) {
        useOriginTextureView = useOrigin;
    }

    public static void setEnableShutter(boolean enable) {
        enableShutter = enable;
    }

    /**
     * Captures the current frame of the video surface; the result reaches the listener on the
     * main thread.
     */
    public final void setRnCallback(FrameCaptureListener listener) {
        CaptureUtils.captureViewAsync(getVideoSurfaceView(), listener);
    }
}
