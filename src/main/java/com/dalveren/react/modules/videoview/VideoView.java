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
import com.google.android.exoplayer2.audio.d;
import com.google.android.exoplayer2.b1;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.n1;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.o1;
import com.google.android.exoplayer2.p;
import com.google.android.exoplayer2.v0;
import com.dalveren.monitor.trace.Tracer;

import java.util.List;

/**
 * Hosts a PlayerView that fills the frame. It sends playback state and position events to JS
 * through the React event dispatcher.
 */
public final class VideoView extends FrameLayout implements o1.c {

    public p player;
    public PlayerView playerView;
    public boolean muted;
    public boolean released;
    public final EventDispatcher eventDispatcher;
    /**
     * Re-measures at exactly the current size and lays out in place, so children are laid out
     * without waiting for a parent layout pass.
     */
    public final Runnable layoutRunnable =
        new Runnable() {
            @Override
            public void run() {
                // traced only when running on the main thread
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.start("run", "com/dalveren/react/modules/videoview/VideoView$1", "runnable");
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

    /**
     * Sends a position event whenever a player exists and its c() returns true.
     */
    public Runnable progressRunnable =
        new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.start("run", "com/dalveren/react/modules/videoview/VideoView$2", "runnable");
                }
                if (player != null && ((n0) player).c()) {
                    int position = (int) ((n0) player).getCurrentPosition();
                    eventDispatcher.dispatchEvent(
                        new PlaybackPositionEvent(getId(), position));
                }
                // Schedules itself again 100 ms later for as long as released is false.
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
        // Casts the context to ReactContext, so this view must be created with a React context.
        eventDispatcher =
            ((ReactContext) getContext()).getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Queues a forced layout after the current pass. Each call queues another run.
        post(layoutRunnable);
    }

    public void setSource(String source) {
        // Null or empty sources are ignored, and any current player stays in place.
        if (TextUtils.isEmpty(source)) {
            return;
        }
        Uri uri = Uri.parse(source);
        // The "type" query parameter picks the value passed to prepare: "hls" gives 2, "ss" gives
        // 1, "mp4" or "other" gives 4, and a missing or unknown type gives 0.
        String type = uri.getQueryParameter("type");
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
        // The player is read only after prepare. setMuted, a0 and the position loop all use this
        // field.
        player = playerView.getPlayer();
        ((n0) player).l.a(this);
    }

    public void setMuted(boolean muted) {
        // muted is stored even when there is no player, so later state events still report it.
        this.muted = muted;
        if (player != null) {
            float volume = muted ? 0 : 1;
            ((n0) player).h0(volume);
            // playback states: 1 idle, 3 ready, 4 ended
            if (((n0) player).d() != 1) {
                // Resends the state so JS sees the new muted flag. -1 and an empty message mean no
                // error.
                int duration = (int) ((n0) player).S();
                boolean playing = ((n0) player).c();
                int position = (int) ((n0) player).getCurrentPosition();
                int state = ((n0) player).d();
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

    @Override
    public void A(com.google.android.exoplayer2.text.c cueGroup) {
    }

    @Override
    public void E(c1 timeline) {
    }

    @Override
    public void F(boolean isLoading) {

    }

    @Override
    public void G(o1.b_2 events) {
    }

    @Override
    public void I(int playbackState, boolean playWhenReady) {
    }

    @Override
    public void J(int isPlaying) {
    }

    @Override
    public void L(o playbackException) {
        // Error events report 0 for duration and position and not playing, with a_5 as the error
        // code.
        dispatchPlaybackState(0, "error", false, 0, muted, playbackException.a_5, playbackException.getMessage());
    }

    @Override
    public void O(d audioAttributes) {
    }

    @Override
    public void P(int repeatMode, boolean shuffleModeEnabled) {
    }

    @Override
    public void Q(o error) {
    }

    @Override
    public void V(boolean isPlaying) {
    }

    @Override
    public void W(int reason) {
    }

    @Override
    public void Y(o1.a_2 flags) {
    }

    @Override
    public void a0(int playbackState) {
        int duration = (int) ((n0) player).S();
        boolean playing = ((n0) player).c();
        int position = (int) ((n0) player).getCurrentPosition();
        // State 1 sends no state event, but the position loop below still runs.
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
        // Sends a position now if c() is true, and schedules the next 100 ms tick.
        progressRunnable.run();
    }

    @Override
    public void b(com.google.android.exoplayer2.video.o videoSize) {
    }

    @Override
    public void b0(n mediaItem) {
    }

    @Override
    public void c(boolean isLoading) {
    }

    @Override
    public void c0(int reason, o1.d oldPosition, o1.d newPosition) {
    }

    @Override
    public void f() {
    }

    @Override
    public void g0(int width, int height) {
    }

    @Override
    public void h() {
    }

    @Override
    public void h0(n1 playbackParameters) {
    }

    @Override
    public void i0(b2 trackSelectionParameters) {
    }

    @Override
    public void j0(boolean shuffleModeEnabled) {
    }

    @Override
    public void l0(int playWhenReady, boolean playbackSuppressionReason) {
    }

    @Override
    public void m0(float volume) {
    }

    @Override
    public void n() {
    }

    @Override
    public void n0(int mediaItemTransitionReason) {
    }

    @Override
    public void o0(b1 availableCommands, int playbackType) {
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Turns off auto-play and calls d0(false) on the player before the superclass saves the
        // view state.
        if (player != null) {
            playerView.setAutoPlay(false);
            ((n0) player).d0(false);
            ((n0) player).d();
        }
        return super.onSaveInstanceState();
    }

    @Override
    public void t(Metadata metadata) {
    }

    @Override
    public void u() {
    }

    @Override
    public void v(List cues) {
    }

    /**
     * Builds a PlaybackStateEvent. Video size, pixel ratio and rotation come from the player's Q
     * when it is set.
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
        // Values sent when no Q is available: 0 by 0, ratio 1, rotation 0.
        int videoWidth = 0;
        int videoHeight = 0;
        float pixelWidthHeightRatio = 1;
        int rotation = 0;
        if (playerView.getPlayer() != null) {
            n0 p = (n0) playerView.getPlayer();
            p.o0();
            // o0() is called before each read of Q.
            if (p.Q != null) {
                n0 current = (n0) playerView.getPlayer();
                current.o0();
                v0 format = current.Q;
                videoWidth = format.q;
                videoHeight = format.r;
                pixelWidthHeightRatio = format.u;
                rotation = format.t;
            }
        }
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
