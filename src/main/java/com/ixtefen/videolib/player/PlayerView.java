/*
 * A FrameLayout that plays a URL through ExoPlayer onto a TextureView inside an
 * AspectRatioFrameLayout. Both constructors run initialize, which inflates the layout, finds the
 * two views, and builds a user-agent string, an http-backed data source factory and the single
 * PlayerListener. prepare then builds a new player per call, attaches that listener, picks a DASH,
 * HLS or progressive source and starts loading. The listener shares autoPlay, seekPosition and
 * isPlaying with the view: it records play-when-ready, repeats a pending seek once ready, and fits
 * the texture to each reported video size.
 */
package com.ixtefen.videolib.player;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.List;
import java.util.Objects;

/**
 * All of this view's own Player.Listener callbacks are empty. prepare hands the inner PlayerListener to the
 * player, so the behaviour lives there.
 */
public class PlayerView extends FrameLayout implements Player.Listener {
    /**
     * Created once in initialize and handed to every player that prepare builds, so it outlives
     * each player.
     */
    public PlayerListener listener;
    public AspectRatioFrameLayout aspectRatioFrameLayout;
    public TextureView textureView;
    public boolean autoPlay;
    /**
     * Pending start position in milliseconds; only values above 0 cause a seek, and the listener
     * resets it to -1 after seeking.
     */
    public int seekPosition = -1;
    /**
     * Holds the last play-when-ready value reported to the listener, not whether frames are
     * actually advancing.
     */
    public boolean isPlaying;
    /**
     * null until the first prepare call, then replaced on each later call.
     */
    public ExoPlayer player;
    /**
     * Built in initialize from the package name and used only by the type 0 source.
     */
    public String userAgent;
    /**
     * DefaultDataSource opens local file, asset and content URIs itself and passes http(s) to the
     * wrapped http factory.
     */
    public DefaultDataSource.Factory dataSourceFactory;

    /**
     * Builds a new player for url on every call. Type -1 takes the type inferred from the
     * URI. Types 0, 2 and 4 are handled, and any other type throws IllegalStateException.
     */
    public final void prepare(int type, int seekPosition, boolean autoPlay, String url) {
        // The earlier player is given the shared listener and release() before the field is overwritten,
        // because the same PlayerListener instance goes to the new player below.
        if (player != null) {
            player.removeListener(listener);
            player.release();
        }

        // autoPlay is set before the new player exists, because the listener reads the field on
        // the player's first state changes.
        setAutoPlay(autoPlay);

        // The listener reads this field, not the parameter, so it must be stored before the player
        // is built.
        this.seekPosition = seekPosition;

        Context context = getContext();

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        // The adaptive factory lets the selector switch between video tracks of different
        // bitrates.
        DefaultTrackSelector selector = new DefaultTrackSelector(getContext(), new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory());

        ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(getContext());
        playerBuilder.setRenderersFactory(renderersFactory);
        playerBuilder.setTrackSelector(selector);
        player = playerBuilder.build();

        // Attached before any seek or prepare so the listener sees every state change of this
        // player.
        player.addListener(listener);
        // Seeks on a player with no media yet, and setMediaSource with false below keeps that
        // position; e.g. seekPosition 5000 starts near 5 s, and with autoPlay the listener seeks
        // to 5000 again once ready.
        if (seekPosition > 0) player.seekTo(seekPosition);

        Uri uri = Uri.parse(url);
        BaseMediaSource mediaSource;
        // With -1 the type comes from the URI, e.g. a path ending in .m3u8 infers HLS (2) and a
        // plain .mp4 infers other (4).
        if (type == -1) {
            type = Util.inferContentType(uri);
        }

        // One MediaItem from the same URI feeds whichever source factory the switch picks.
        MediaItem mediaItem = MediaItem.fromUri(uri);

        switch (type) {
            case 0:
                // Only type 0 gets a fresh factory carrying userAgent. Types 2 and 4 use
                // dataSourceFactory from initialize, whose http factory sets no user agent.
                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                httpFactory.setUserAgent(userAgent);
                // The 8000 ms connect and read timeouts and the http/https redirects match the
                // factory built in initialize.
                httpFactory.setConnectTimeoutMs(8000);
                httpFactory.setReadTimeoutMs(8000);
                httpFactory.setAllowCrossProtocolRedirects(true);
                DashMediaSource.Factory dashFactory = new DashMediaSource.Factory(httpFactory);

                mediaSource = dashFactory.createMediaSource(mediaItem);
                break;
            case 2:
                mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
                break;
            case 4:
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(mediaItem);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }

        // false keeps the current position instead of resetting it to the default, so the earlier
        // seekTo survives.
        player.setMediaSource(mediaSource, false);
        // Frames go to textureView, whose transform the listener sets in onVideoSizeChanged.
        player.setVideoTextureView(textureView);
        // With autoPlay false the player loads but stays paused until play-when-ready is set
        // elsewhere.
        player.setPlayWhenReady(autoPlay);
        // Starts loading; from here on state changes reach the listener.
        player.prepare();
    }

    public PlayerView(Context context) {
        super(context);
        // Both constructors run initialize, so every PlayerView has its views, factories and
        // listener before prepare is called.
        initialize(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public final void initialize(Context context) {
        // Attaching the layout to this view puts its children inside it, so the findViewById calls
        // below can find them.
        inflate(context, R.layout.player_layout, this);

        // textureView receives frames in prepare, and its measured size drives the transform in
        // onVideoSizeChanged.
        textureView = findViewById(R.id.texture_view);
        // The listener sets this frame's aspect ratio from each reported video size.
        aspectRatioFrameLayout = findViewById(R.id.video_frame);

        // Built once here and kept for the type 0 http factory in prepare.
        userAgent = Util.getUserAgent(getContext(), getContext().getPackageName());

        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        httpFactory.setAllowCrossProtocolRedirects(true);
        dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);

        // One listener per view; prepare detaches it from the old player and attaches it to each
        // new one.
        listener = new PlayerListener();
    }

    public ExoPlayer getPlayer() {
        // null before the first prepare, and a different instance after each later prepare.
        return player;
    }

    @Override
    public final void onCues(com.google.android.exoplayer2.text.CueGroup cues) {

    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata value) {

    }

    @Override
    public final void onLoadingChanged(boolean b) {

    }

    public final void G(Player.Events value) {

    }

    @Override
    public final void onDeviceVolumeChanged(int t, boolean b) {

    }

    @Override
    public final void onRepeatModeChanged(int t) {

    }

    @Override
    public final void onPlayerError(com.google.android.exoplayer2.PlaybackException error) {

    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes attributes) {

    }

    @Override
    public final void onPlayerStateChanged(boolean b, int t) {

    }

    @Override
    public final void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException e) {

    }

    @Override
    public final void onIsPlayingChanged(boolean b) {

    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int t) {

    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands value) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {

    }

    @Override
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {

    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo mediaMetadata) {

    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean isLoading) {

    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

    }

    public final void f() {

    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {

    }

    public final void h() {

    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters t) {

    }

    @Override
    public final void onTracksChanged(Tracks t) {

    }

    @Override
    public final void onIsLoadingChanged(boolean b) {

    }

    @Override
    public final void onPlayWhenReadyChanged(boolean b, int t) {

    }

    @Override
    public final void onVolumeChanged(float v) {

    }

    @Override
    public final void onRenderedFirstFrame() {

    }

    @Override
    public final void onAudioSessionIdChanged(int repeatMode) {

    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int t) {

    }

    @Override
    public final void onMetadata(Metadata metadata) {

    }

    public final void u() {

    }

    @Override
    public final void onCues(List list) {

    }

    /**
     * Only stores the flag; a running player keeps its play-when-ready until the next prepare
     * passes the new value.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * As an inner class, its callbacks read and write the view's autoPlay, seekPosition,
     * isPlaying, player, textureView and aspectRatioFrameLayout directly.
     */
    public final class PlayerListener implements Player.Listener {
        @Override
        public final void onPlaybackStateChanged(int state) {
            // State 3 is Player.STATE_READY; with autoPlay false the pending seek is never
            // repeated here.
            if (autoPlay) {
                // Seek once the player is ready and playing
                if (seekPosition > 0 && state == 3 && isPlaying) {
                    player.seekTo(seekPosition);
                    // Reset so that later ready transitions, for instance after rebuffering, do
                    // not jump back to the start position.
                    seekPosition = -1;
                }
            }
        }

        @Override
        public final void onPlayWhenReadyChanged(boolean b, int t) {
            // b is the new play-when-ready value and t the change reason; only b is kept.
            isPlaying = b;
        }

        @Override
        public final void onVideoSizeChanged(@NonNull com.google.android.exoplayer2.video.VideoSize videoSize) {
            // The matrix works in view pixels, so rotation and scale pivot on the texture's
            // centre.
            int vw = textureView.getWidth();
            int vh = textureView.getHeight();
            float cx = vw / 2f;
            float cy = vh / 2f;
            Matrix matrix = new Matrix();
            int rotation = videoSize.unappliedRotationDegrees;
            int width = videoSize.width;
            int height = videoSize.height;
            float pixelRatio = videoSize.pixelWidthHeightRatio;
            // unappliedRotationDegrees is rotation left for the view to apply; for 0 and 180
            // degrees rotating alone is enough because the bounds stay the same.
            matrix.postRotate(rotation, cx, cy);
            // Rotated video swaps width and height
            if (rotation == 90 || rotation == 270) {
                // Example: a 1080x1920 view gives temp 1.78, so x scales by 0.5625 and y by 1.78,
                // making the rotated picture fill the view's bounds again.
                float temp = (float) vh / vw;
                matrix.postScale(1 / temp, temp, cx, cy);
                // Width and height swap for the ratio: a 1920x1080 frame at 90 degrees with pixel
                // ratio 1 gives 1080/1920 = 0.5625, a portrait frame; a zero width falls back to
                // 1.
                if (width != 0)
                    aspectRatioFrameLayout.setAspectRatio((float) (height * pixelRatio) / width);
                else
                    aspectRatioFrameLayout.setAspectRatio(1f);
            } else {
                // Unrotated, 1920x1080 with pixel ratio 1 gives 1.78, and a zero height falls back
                // to a square ratio of 1.
                if (height != 0)
                    aspectRatioFrameLayout.setAspectRatio((float) (width * pixelRatio) / height);
                else
                    aspectRatioFrameLayout.setAspectRatio(1f);
            }
            // A new matrix is built on each size change, so this replaces any earlier transform.
            textureView.setTransform(matrix);
        }

        @Override
        public final void onDeviceInfoChanged(DeviceInfo mediaMetadata) {

        }

        @Override
        public final void onTracksChanged(@NonNull Tracks value) {
            Objects.toString(value);
        }

        @Override
        public final void onCues(com.google.android.exoplayer2.text.CueGroup cues) {

        }

        @Override
        public final void onMediaMetadataChanged(MediaMetadata value) {

        }

        @Override
        public final void onLoadingChanged(boolean b) {

        }

        public final void G(Player.Events value) {

        }

        @Override
        public final void onDeviceVolumeChanged(int t, boolean b) {

        }

        @Override
        public final void onRepeatModeChanged(int t) {

        }

        @Override
        public final void onPlayerError(com.google.android.exoplayer2.PlaybackException e) {
            Objects.toString(e);
        }

        @Override
        public final void onAudioAttributesChanged(AudioAttributes attributes) {

        }

        @Override
        public final void onPlayerStateChanged(boolean b, int t) {

        }

        @Override
        public final void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException e) {

        }

        @Override
        public final void onIsPlayingChanged(boolean b) {

        }

        @Override
        public final void onPlaybackSuppressionReasonChanged(int t) {

        }

        @Override
        public final void onAvailableCommandsChanged(Player.Commands value) {
        }

        @Override
        public final void onShuffleModeEnabledChanged(boolean b) {

        }

        @Override
        public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

        }

        public final void f() {

        }

        @Override
        public final void onSurfaceSizeChanged(int width, int height) {

        }

        public final void h() {

        }

        @Override
        public final void onPlaybackParametersChanged(PlaybackParameters t) {

        }

        @Override
        public final void onIsLoadingChanged(boolean b) {

        }

        @Override
        public final void onVolumeChanged(float v) {

        }

        @Override
        public final void onRenderedFirstFrame() {

        }

        @Override
        public final void onAudioSessionIdChanged(int repeatMode) {

        }

        @Override
        public final void onMediaItemTransition(MediaItem mediaItem, int t) {

        }

        @Override
        public final void onMetadata(Metadata metadata) {

        }

        public final void u() {

        }

        @Override
        public final void onCues(List list) {

        }
    }
}
