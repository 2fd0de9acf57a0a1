/*
 * Wraps a PlayerView that fills this FrameLayout and listens to its ExoPlayer, turning playback
 * state changes, errors and position ticks into React events sent under this view's own id.
 * setSource must run first: it prepares the PlayerView, reads its player into the player field and
 * registers this view as listener, so until then no player events arrive and setMuted only stores
 * the flag. Each playback state change sends a state snapshot through dispatchPlaybackEvent and
 * restarts PositionRunnable, which sends the position while play-when-ready is set and reposts
 * itself every 100 ms until stopped is true. Each requestLayout also posts LayoutRunnable, which
 * re-measures and lays out at the current bounds. Most Player.Listener callbacks here have empty
 * bodies.
 */
package com.dalveren.react.modules.videoviewv2;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.uimanager.events.EventDispatcher;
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

/**
 * Exo player video view
 */
public final class VideoView extends FrameLayout implements Player.Listener {

    /**
     * One shared instance, so every requestLayout posts the same runnable.
     */
    public final LayoutRunnable layoutRunnable = new LayoutRunnable();
    /**
     * The single runnable the position loop removes and reposts, so at most one delayed run is
     * meant to be pending.
     */
    public PositionRunnable positionRunnable = new PositionRunnable();
    public PlayerView playerView;
    public ExoPlayer player;
    /**
     * Last value given to setMuted; every state event built here reports it.
     */
    public boolean muted;
    /**
     * When true, PositionRunnable still finishes its current run but stops scheduling the next
     * one.
     */
    public boolean stopped;
    /**
     * Filled lazily by getEventDispatcher and reused afterwards.
     */
    public EventDispatcher eventDispatcher;

    public VideoView(Context context) {
        super(context);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private EventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            // The cast requires that this view was created with a ReactContext.
            ReactContext reactContext = (ReactContext) getContext();
            // Despite its name, this holds the view's own id, which is passed as the React tag.
            int surfaceId = getId();
            eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, surfaceId);
        }
        return eventDispatcher;
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata arg0) {
        /** not in use */
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands arg0) {
        /** not in use */
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo arg1, Player.PositionInfo arg2, int arg0) {
        /** not in use */
    }

    @Override
    public void onSurfaceSizeChanged(int i, int i1) {
        /** not in use */
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        /** not in use */
    }

    @Override
    public void onTracksChanged(Tracks arg0) {
        /** not in use */
    }

    @Override
    public void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException arg0) {
        /** not in use */
    }

    public void u() {
        /** not in use */
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo arg0) {
        /** not in use */
    }

    @Override
    public void onRepeatModeChanged(int arg0) {
        /** not in use */
    }

    @Override
    public void onLoadingChanged(boolean arg0) {
        /** not in use */
    }

    @Override
    public void onPlayerStateChanged(boolean arg1, int arg0) {
        /** not in use */
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters arg0) {
        /** not in use */
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int arg0) {
        /** not in use */
    }

    @Override
    public void onIsLoadingChanged(boolean arg0) {
        /** not in use */
    }

    @Override
    public void onMediaItemTransition(MediaItem arg0, int arg1) {
        /** not in use */
    }

    @Override
    public void onVolumeChanged(float arg0) {
        /** not in use */
    }

    @Override
    public void onCues(com.google.android.exoplayer2.text.CueGroup arg0) {
        /** not in use */
    }

    public void f() {
        /** not in use */
    }

    public void h() {
        /** not in use */
    }

    @Override
    public void onMetadata(Metadata arg0) {
        /** not in use */
    }

    @Override
    public void onPlayWhenReadyChanged(boolean arg1, int arg0) {
        /** not in use */
    }

    @Override
    public void onCues(List arg0) {
        /** not in use */
    }

    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize arg0) {
        /** not in use */
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes arg0) {
        /** not in use */
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean arg0) {
        /** not in use */
    }

    @Override
    public void onIsPlayingChanged(boolean arg0) {
        /** not in use */
    }

    @Override
    public void onRenderedFirstFrame() {
        /** not in use */
    }

    public void G(Player.Events arg0) {
        /** not in use */
    }

    @Override
    public void onDeviceVolumeChanged(int arg0, boolean arg1) {
        /** not in use */
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Duration and position are longs in milliseconds, narrowed to int; isPlaying is
        // play-when-ready, not whether frames advance.
        int duration = (int) player.getDuration();
        boolean isPlaying = player.getPlayWhenReady();
        int position = (int) player.getCurrentPosition();
        // Idle sends no event; ready and ended get their own names, and every other state,
        // buffering included, is reported as buffering.
        switch (state) {
            case 1:
                // idle: nothing to report
                break;
            case 3:
                dispatchPlaybackEvent(duration, "ready", isPlaying, position, muted, -1, "");
                break;
            case 4:
                dispatchPlaybackEvent(duration, "ended", isPlaying, position, muted, -1, "");
                break;
            default:
                // Show a buffer
                dispatchPlaybackEvent(duration, "buffering", isPlaying, position, muted, -1, "");
                break;
        }

        // Every state change, idle included, runs the position loop at once, in place of a pending
        // run. Each run reposts itself while stopped is false.
        removeCallbacks(positionRunnable);
        // Because any pending run was removed just before, repeated state changes keep a single
        // chain alive; even on idle this run sends a position if play-when-ready is set.
        positionRunnable.run();
    }

    @Override
    public void onPlayerError(com.google.android.exoplayer2.PlaybackException exception) {
        // Errors report zero duration, zero position and not playing. The code comes from the
        // exception's errorCode.
        dispatchPlaybackEvent(0, "error", false, 0, muted, exception.errorCode, exception.getMessage());
    }

    /**
     * Sends a full state snapshot. Video size, ratio and rotation come from the player's video format at
     * send time, not from the arguments.
     */
    public void dispatchPlaybackEvent(int duration, String state, boolean isPlaying, int currentPosition, boolean muted, int errorCode, String errorMessage) {
        int videoWidth = 0;
        int videoHeight = 0;
        int rotationDegrees = 0;
        // Sent when there is no player or the video format is null: size 0x0, rotation 0, ratio 1.
        float pixelWidthHeightRatio = 1f;
        // The format comes from playerView's current player, not from the player field that
        // setSource fills.
        if (playerView.getPlayer() != null) {
            ExoPlayer currentPlayer = playerView.getPlayer();
            // The video format is read once to test it and again to use it.
            if (currentPlayer.getVideoFormat() != null) {
                ExoPlayer formatPlayer = playerView.getPlayer();
                Format videoFormat = formatPlayer.getVideoFormat();
                videoWidth = videoFormat.width;
                videoHeight = videoFormat.height;
                pixelWidthHeightRatio = videoFormat.pixelWidthHeightRatio;
                rotationDegrees = videoFormat.rotationDegrees;
            }
        }
        // The caller's duration, state, position, muted flag and error fields pass through
        // unchanged, joined by the four format values read above.
        getEventDispatcher().dispatchEvent(new PlaybackStateEvent(getId(), state, isPlaying, duration, currentPosition, muted,
                videoWidth, videoHeight, pixelWidthHeightRatio, rotationDegrees, errorCode, errorMessage));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // When view state is saved, autoplay and play-when-ready are turned off so playback
        // pauses; with no player, nothing is changed.
        if (player != null) {
            playerView.setAutoPlay(false);
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
        return super.onSaveInstanceState();
    }

    /**
     * Position is in milliseconds; the event converts it to seconds when dispatched.
     */
    public void dispatchPosition(int position) {
        getEventDispatcher().dispatchEvent(new PlaybackPositionEvent(getId(), position));
    }

    @Override
    public void requestLayout() {
        // After the normal request, a posted pass measures and lays out this view at its current
        // bounds; each call posts another pass.
        super.requestLayout();
        post(layoutRunnable);
    }

    public void setMuted(boolean muted) {
        // Stored before the player check so later events report it even when no player exists yet.
        this.muted = muted;
        if (player != null) {
            float targetVolume;
            if (muted) {
                targetVolume = 0f;
            } else {
                targetVolume = 1f;
            }
            // Muted maps to volume 0 and unmuted to full volume 1, with nothing in between.
            player.setVolume(targetVolume);

            // Outside idle, a fresh state event is sent so JavaScript sees the new muted value; in
            // idle only the volume changes.
            if (player.getPlaybackState() != 1) {
                final int duration = (int) player.getDuration();
                final boolean isPlaying = player.getPlayWhenReady();
                final int position = (int) player.getCurrentPosition();
                final int state = player.getPlaybackState();
                // The default stands for any state not matched below, so an unknown value reports
                // buffering while state 3 reports ready.
                String msg = "buffering";
                switch (state) {
                    case 2:
                        // Show a buffer
                        msg = "buffering";
                        break;
                    case 3:
                        msg = "ready";
                        break;
                    case 4:
                        msg = "ended";
                        break;
                    case 1:
                    default:
                        break;
                }
                dispatchPlaybackEvent(duration, msg, isPlaying, position, this.muted, -1, "");
            }
        }
    }

    public void setSource(String url) {

        // A null or empty URL returns early, leaving any current player and listener untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The content type comes from the URL's type query parameter: hls gives 2, mp4 or other
        // give 4, ss gives 1, and a missing or unknown value keeps 0; a URL ending in ?type=mp4
        // gives 4.
        int contentType = 0;

        Uri uri = Uri.parse(url);
        String videoType = uri.getQueryParameter("type");
        if (videoType != null) {
            switch (videoType) {
                case "hls":
                    contentType = 2;
                    break;
                case "mp4":
                case "other":
                    contentType = 4;
                    break;
                case "ss":
                    contentType = 1;
                    break;
                default:
                    break;
            }
        }
        playerView.prepare(contentType, -1, false, url);

        // The player is read back only after prepare, and this is the one place the view becomes
        // its listener.
        player = playerView.getPlayer();
        // register this view as a player listener
        player.addListener(this);
    }

    /**
     * Measures this view at exactly its current width and height and lays it out at its current
     * position, which also measures and lays out the PlayerView child.
     */
    private final class LayoutRunnable implements Runnable {

        @Override
        public void run() {
            // Both trace calls use the same test, so each begin has a matching end only on the
            // main thread.
            final boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
            if (isMainThread) {
                Tracer.begin("run","com/dalveren/react/modules/videoviewv2/VideoView$1","runnable");
            }
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
            if (isMainThread) {
                Tracer.end("run","com/dalveren/react/modules/videoviewv2/VideoView$1","runnable");
            }
        }
    }

    /**
     * One tick of the position loop, run directly on a state change and then every 100 ms through
     * postDelayed.
     */
    private final class PositionRunnable implements Runnable {

        @Override
        public void run() {
            final boolean isMainThread = (Looper.getMainLooper() == Looper.myLooper());
            if (isMainThread) {
                Tracer.begin("run","com/dalveren/react/modules/videoviewv2/VideoView$2","runnable");
            }
            // A paused player sends nothing, yet the loop keeps going, so a resume is picked up on
            // the next tick.
            if (player != null && player.getPlayWhenReady()) {
                int currentPosition = (int) player.getCurrentPosition();
                dispatchPosition(currentPosition);
            }
            if (!stopped) {
                // Reposts the shared field, which onPlaybackStateChanged removes before starting a
                // fresh run.
                postDelayed(positionRunnable, 100);
            }
            if (isMainThread) {
                Tracer.end("run","com/dalveren/react/modules/videoviewv2/VideoView$2","runnable");
            }
        }
    }
}
