/*
 * Hosts a PlayerView that fills the frame and reports its ExoPlayer's state to React Native
 * through the UIManager event dispatcher. setSource parses the stream type from the URI, prepares
 * the player and registers this view as its listener. State reports come from
 * onPlaybackStateChanged, setMuted and onPlayerError, each through dispatchPlaybackState. Position
 * reports come from progressRunnable, which reposts itself every 100 ms until released is true.
 * requestLayout queues layoutRunnable, which gives the children a measure and layout pass at the
 * current bounds.
 */
package com.dalveren.react.modules.videoview;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixtefen.videolib.player.PlayerView;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Format;
import com.dalveren.monitor.trace.Tracer;

import java.util.List;

public final class VideoView extends FrameLayout implements Player.Listener {

    /**
     * Null until setSource runs; the progress loop and setMuted check for null, while
     * onPlaybackStateChanged depends on the listener being added only after this is set.
     */
    public ExoPlayer player;
    public PlayerView playerView;
    /**
     * Kept even when no player exists, so later state and error events report the last value
     * passed to setMuted.
     */
    public boolean muted;
    /**
     * Read only by progressRunnable; once true, the 100 ms loop stops reposting itself after its
     * current run.
     */
    public boolean released;
    /**
     * Taken in the constructor from the UIManagerModule; the cast there requires the view's
     * context to be a ReactContext, or construction throws ClassCastException.
     */
    public final EventDispatcher eventDispatcher;
    /**
     * Measures children at exactly the current width and height, then lays them out at the current
     * bounds, so the PlayerView gets a full pass while the view keeps its size and position.
     */
    public final Runnable layoutRunnable =
        new Runnable() {
            @Override
            public void run() {
                // traced only when running on the main thread
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/react/modules/videoview/VideoView$1", "runnable");
                }
                VideoView.this.measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                VideoView.this.layout(getLeft(), getTop(), getRight(), getBottom());
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/react/modules/videoview/VideoView$1", "runnable");
                }
            }
        };

    public Runnable progressRunnable =
        new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/react/modules/videoview/VideoView$2", "runnable");
                }
                // Positions are sent only while playWhenReady is set; when paused, the loop keeps
                // running but dispatches nothing.
                if (player != null && player.getPlayWhenReady()) {
                    // Milliseconds are cast to int, which holds positions up to Integer.MAX_VALUE
                    // ms, about 24.8 days.
                    int position = (int) player.getCurrentPosition();
                    eventDispatcher.dispatchEvent(
                        new PlaybackPositionEvent(getId(), position));
                }
                // Reposting at the end keeps a single chain, with each run scheduling the next one
                // 100 ms later through View.postDelayed.
                if (!released) {
                    postDelayed(progressRunnable, 100);
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/react/modules/videoview/VideoView$2", "runnable");
                }
            }
        };

    public VideoView(Context context) {
        super(context);
        playerView = new PlayerView(context);
        addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        eventDispatcher =
            ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each call queues one more manual pass on the view's message queue instead of running it
        // inside the request.
        post(layoutRunnable);
    }

    public void setSource(String source) {
        // Null or empty sources are ignored, and any current player is left as it is.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Uri uri = Uri.parse(source);
        String type = uri.getQueryParameter("type");
        // Maps the type query parameter to the first prepare argument: hls gives 2, ss gives 1,
        // and mp4 or other give 4. Any other value, or no parameter, gives 0, so a source ending
        // in ?type=ss prepares with 1.
        int finalType = 0;
        if (type != null) {
            switch (type) {
                case "hls":
                    finalType = 2;
                    break;
                case "ss":
                    finalType = 1;
                    break;
                case "mp4":
                case "other":
                    finalType = 4;
                    break;
                default:
                    finalType = 0;
            }
        }

        playerView.prepare(finalType, -1, false, source);
        // Registering here, after player is assigned, means onPlaybackStateChanged finds player
        // set when it is called through this registration.
        player = playerView.getPlayer();
        player.addListener(this);
    }

    public void setMuted(boolean muted) {
        // Stored before the null check so that events report the chosen value; the volume itself
        // is applied only to a player that already exists.
        this.muted = muted;
        if (player != null) {
            float volume = muted ? 0 : 1;
            player.setVolume(volume);
            // playback states: 1 idle, 3 ready, 4 ended
            if (player.getPlaybackState() != 1) {
                // Takes the same snapshot as onPlaybackStateChanged, so JavaScript gets a fresh
                // state event with the new muted flag; error code -1 and an empty message mark a
                // report that is not an error.
                int duration = (int) player.getDuration();
                boolean playing = player.getPlayWhenReady();
                int position = (int) player.getCurrentPosition();
                int state = player.getPlaybackState();
                dispatchPlaybackState(
                    duration,
                    state == 3 ? "ready" : state == 4 ? "ended" : "buffering",
                    playing,
                    position,
                    muted,
                    -1,
                    "");
            }
        }
    }

    /**
     * Of the Player.Listener callbacks in this class, only onPlayerError and
     * onPlaybackStateChanged act; the rest have empty bodies, so those events are ignored.
     */
    @Override
    public void onCues(com.google.android.exoplayer2.text.CueGroup cueGroup) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata timeline) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    public void G(Player.Events events) {
    }

    @Override
    public void onDeviceVolumeChanged(int playbackState, boolean playWhenReady) {
    }

    @Override
    public void onRepeatModeChanged(int isPlaying) {
    }

    /**
     * Unlike onPlaybackStateChanged, this leaves the progress loop as it is and sends the
     * exception's message as the error text.
     */
    @Override
    public void onPlayerError(com.google.android.exoplayer2.PlaybackException playbackException) {
        // Error events report 0 for duration and position and not playing, with the exception's
        // errorCode.
        dispatchPlaybackState(0, "error", false, 0, muted, playbackException.errorCode, playbackException.getMessage());
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onPlayerStateChanged(boolean shuffleModeEnabled, int repeatMode) {
    }

    @Override
    public void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException error) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands flags) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Duration, play flag and position are read for every state, idle included, even though
        // idle sends no event; duration and position are cast from long milliseconds to int.
        int duration = (int) player.getDuration();
        boolean playing = player.getPlayWhenReady();
        int position = (int) player.getCurrentPosition();
        // State 1 is skipped; 3 maps to ready, 4 to ended, and any other state, such as 2, is
        // reported as buffering.
        if (playbackState != 1) {
            dispatchPlaybackState(
                duration,
                playbackState == 3 ? "ready" : playbackState == 4 ? "ended" : "buffering",
                playing,
                position,
                muted,
                -1,
                "");
        }
        // Sends a position now if c() is true, and schedules the next 100 ms tick in place of a
        // pending one, so one loop runs.
        removeCallbacks(progressRunnable);
        progressRunnable.run();
    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo mediaItem) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public void f() {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    public void h() {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTracksChanged(Tracks trackSelectionParameters) {
    }

    @Override
    public void onIsLoadingChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playbackSuppressionReason, int playWhenReady) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onAudioSessionIdChanged(int mediaItemTransitionReason) {
    }

    @Override
    public void onMediaItemTransition(MediaItem availableCommands, int playbackType) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Before the state is saved, autoplay is turned off and playback is paused, so the player
        // stays paused until playWhenReady is set again.
        if (player != null) {
            playerView.setAutoPlay(false);
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    public void u() {
    }

    @Override
    public void onCues(List cues) {
    }

    /**
     * Builds a PlaybackStateEvent. Video size, pixel ratio and rotation come from the player's
     * video format when it is set.
     */
    public void dispatchPlaybackState(
        int duration,
        String playbackState,
        boolean isPlaying,
        int position,
        boolean isMuted,
        int errorCode,
        String errorMessage
    ) {
        // Values sent when no video format is available: 0 by 0, ratio 1, rotation 0.
        int videoWidth = 0;
        int videoHeight = 0;
        float pixelWidthHeightRatio = 1;
        int rotation = 0;
        // Dimensions come from playerView's current player, not the player field; when it has no
        // video format, the defaults above are sent.
        if (playerView.getPlayer() != null) {
            ExoPlayer p = playerView.getPlayer();
            // The video format is read once to test it and again to use it.
            if (p.getVideoFormat() != null) {
                ExoPlayer current = playerView.getPlayer();
                Format format = current.getVideoFormat();
                videoWidth = format.width;
                videoHeight = format.height;
                pixelWidthHeightRatio = format.pixelWidthHeightRatio;
                rotation = format.rotationDegrees;
            }
        }
        // getId() is this view's React tag, the same one PlaybackPositionEvent uses, so both kinds
        // of event reach the same JavaScript component.
        eventDispatcher.dispatchEvent(
            new PlaybackStateEvent(
                getId(),
                playbackState,
                isPlaying,
                duration,
                position,
                isMuted,
                videoWidth,
                videoHeight,
                pixelWidthHeightRatio,
                rotation,
                errorCode,
                errorMessage));
    }
}
