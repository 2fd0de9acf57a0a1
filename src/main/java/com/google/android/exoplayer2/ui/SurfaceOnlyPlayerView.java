package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;
import com.dalveren.video_player.utils.CaptureUtils;

/**
 * The app's lighter fork of ExoPlayer's PlayerView that SimplifyExoPlayerView extends: only a
 * video surface in an aspect-ratio frame, with no controller, shutter, artwork or subtitles. The
 * surface is a SurfaceView or a TextureView as setUseSurfaceView said when the view was made.
 */
public class SurfaceOnlyPlayerView extends FrameLayout {

    /** The hook SimplifyExoPlayerView's class initialiser installs; it is kept for the whole process. */
    public static Object i;

    /**
     * Whether the library's own TextureView renders; this fork has no other texture view, so the
     * mms_test_new_texture experiment only records its choice here.
     */
    public static boolean useOriginTextureView = true;

    /** Read by each new view: a SurfaceView when true, else a TextureView. */
    public static boolean useSurfaceView;

    private final AspectRatioFrameLayout contentFrame;

    private final View surfaceView;

    private final Player.Listener videoListener = new Player.Listener() {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            // Unknown sizes (0) leave the frame's ratio as it was.
            if (videoSize.width == 0 || videoSize.height == 0) {
                return;
            }
            contentFrame.setAspectRatio(
                    videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
        }
    };

    private Player player;

    public SurfaceOnlyPlayerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        contentFrame = new AspectRatioFrameLayout(context);
        addView(contentFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView = useSurfaceView ? new SurfaceView(context) : new TextureView(context);
        contentFrame.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public static void setUseOriginTextureView(boolean useOrigin) {
        useOriginTextureView = useOrigin;
    }

    public static void setUseSurfaceView(boolean use) {
        useSurfaceView = use;
    }

    public View getVideoSurfaceView() {
        return surfaceView;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Unbinds the surface from the old player and binds it to the new one; null only unbinds.
     */
    public void setPlayer(Player newPlayer) {
        if (player == newPlayer) {
            return;
        }
        Player oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.removeListener(videoListener);
            if (surfaceView instanceof SurfaceView) {
                oldPlayer.clearVideoSurfaceView((SurfaceView) surfaceView);
            } else {
                oldPlayer.clearVideoTextureView((TextureView) surfaceView);
            }
        }
        player = newPlayer;
        if (newPlayer != null) {
            if (surfaceView instanceof SurfaceView) {
                newPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
            } else {
                newPlayer.setVideoTextureView((TextureView) surfaceView);
            }
            videoListener.onVideoSizeChanged(newPlayer.getVideoSize());
            newPlayer.addListener(videoListener);
        }
    }

    public void setResizeMode(int resizeMode) {
        contentFrame.setResizeMode(resizeMode);
    }

    /**
     * Captures the current frame of the video surface; the result reaches the listener on the
     * main thread.
     */
    public final void setRnCallback(FrameCaptureListener listener) {
        CaptureUtils.captureViewAsync(surfaceView, listener);
    }
}
