package com.dalveren.app.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.app.util.TimeFormatUtil;
import com.google.android.exoplayer2.ExoPlayer;
import com.ixtefen.videolib.player.PlayerView;

/**
 * A video page: the player, a play/pause control, a seek bar with the position and length labels
 * and a mute box. The views are bound by VideoViewerView_. Touches and player events move the view
 * through numbered states (see setState), which show or hide the controls.
 */
public class VideoViewerView extends FrameLayout {

    /** Playback events reported to the page that holds the video. */
    public interface Listener {
        void onPlay();

        void onReplay();

        void onEnded();

        void onSeekFinished();
    }

    /** How long the controls stay up after the last touch while the video plays. */
    public static final long HIDE_CONTROLS_DELAY_MS = 3000L;
    /** How often the seek bar and the position label follow the player. */
    public static final long PROGRESS_INTERVAL_MS = 500L;

    public PlayerView playerView;
    public SeekBar seekBar;
    public TextView currentTime;
    public TextView lengthView;
    public ImageView controlView;
    public ViewGroup controlsLayout;
    public CheckBox muteButton;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;

    /** The player of playerView, set by prepare. */
    public ExoPlayer exoPlayer;
    public String videoPath;
    public boolean fullscreen;
    /** The player's playWhenReady, as last reported. */
    public boolean playing;
    /** True while the user drags the seek bar; progress updates leave the bar alone meanwhile. */
    public boolean seeking;
    /** Set once the player is released; no state change or progress update follows. */
    public boolean released;
    public boolean controlsVisible = true;
    public int state;
    public Listener listener;
    public VideoPlaybackListener topBarStatusListener;

    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (!released && exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VideoViewerView(Context context) {
        super(context);
    }

    public VideoViewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (seekBar != null) {
            seekBar.setMax(100);
            seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        }
        if (controlView != null) {
            controlView.setOnClickListener(new PlayPauseClickListener(this));
        }
        if (controlsLayout != null) {
            controlsLayout.setOnTouchListener(new ControlsTouchListener(this));
        }
        if (playerView != null) {
            playerView.setOnTouchListener(new ActionDownTouchListener(this));
        }
    }

    /**
     * Builds the player for videoPath. type -1 lets the player infer the stream type from the
     * path; autoPlay starts playback as soon as the player is ready.
     */
    public void prepare(int type, boolean autoPlay) {
        if (playerView == null || videoPath == null) {
            return;
        }
        playerView.prepare(type, -1, autoPlay, videoPath);
        exoPlayer = playerView.player;
        exoPlayer.addListener(new PlayerEventListener(this));
        released = false;
        playing = autoPlay;
        if (muteButton != null && muteButton.isChecked()) {
            exoPlayer.setVolume(0.0F);
        }
        setIcon(this, R.drawable.ic_profile_video);
        if (autoPlay) {
            setState(5);
        }
    }

    public void play() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
        playing = true;
        removeCallbacks(progressRunnable);
        post(progressRunnable);
    }

    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.setPlayWhenReady(false);
        playing = false;
        setIcon(this, R.drawable.ic_profile_video);
    }

    public long getCurrentPosition() {
        return exoPlayer == null ? 0L : exoPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return exoPlayer == null ? 0L : exoPlayer.getDuration();
    }

    public void setVideoStateListener(Listener listener) {
        this.listener = listener;
    }

    public void setTopBarStatusListener(VideoPlaybackListener listener) {
        this.topBarStatusListener = listener;
    }

    public static void setIcon(VideoViewerView view, int resId) {
        if (view.controlView != null) {
            view.controlView.setImageResource(resId);
        }
    }

    /**
     * 1/2: the video reached its end (fullscreen/inline): controls stay up. 3/4: a tap on the
     * video (fullscreen/inline): the controls toggle. 5: a touch on the controls or a play/pause:
     * controls up, hidden again after a while if playing. 6: a seek drag started: controls stay up.
     * 7: a seek ended: as 5. 9: the player was released. 10: the page left the screen: pause.
     */
    public void setState(int newState) {
        this.state = newState;
        removeCallbacks(hideControlsRunnable);
        switch (newState) {
            case 1:
            case 2:
                removeCallbacks(progressRunnable);
                showControls(true);
                break;
            case 3:
            case 4:
                if (controlsVisible) {
                    showControls(false);
                } else {
                    showControls(true);
                    scheduleHide();
                }
                break;
            case 5:
            case 7:
                showControls(true);
                removeCallbacks(progressRunnable);
                post(progressRunnable);
                scheduleHide();
                break;
            case 6:
                showControls(true);
                break;
            case 9:
                removeCallbacks(progressRunnable);
                exoPlayer = null;
                playing = false;
                break;
            case 10:
                pause();
                removeCallbacks(progressRunnable);
                showControls(true);
                break;
            default:
                break;
        }
    }

    public final void scheduleHide() {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
            postDelayed(hideControlsRunnable, HIDE_CONTROLS_DELAY_MS);
        }
    }

    public final void showControls(boolean visible) {
        controlsVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (controlsLayout != null) {
            controlsLayout.setVisibility(visibility);
        }
        if (controlView != null) {
            controlView.setVisibility(visibility);
        }
        if (fullscreen && topBarStatusListener != null) {
            topBarStatusListener.onTopBarVisibilityChanged(visible);
        }
    }

    public final void updateProgress() {
        if (exoPlayer == null || seeking) {
            return;
        }
        long duration = exoPlayer.getDuration();
        long position = exoPlayer.getCurrentPosition();
        if (duration > 0 && seekBar != null) {
            seekBar.setProgress((int) (position * 100 / duration));
        }
        if (currentTime != null) {
            currentTime.setText(TimeFormatUtil.formatDuration(position));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putLong("position", getCurrentPosition());
        bundle.putBoolean("playing", exoPlayer != null && exoPlayer.getPlayWhenReady());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        if (exoPlayer != null) {
            exoPlayer.seekTo(bundle.getLong("position"));
            if (bundle.getBoolean("playing")) {
                play();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeCallbacks(hideControlsRunnable);
        removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }
}
