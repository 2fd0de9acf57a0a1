/*
 * Builds ExoPlayer instances whose renderers come from one process-wide MmsRenderersFactory,
 * steered by two static flags that choose soft or hardware decoding. setHardwareDecode writes both
 * flags and clears the shared factory. The next buildPlayer then creates a new factory from the
 * current flags under the class lock, so only players built after a switch use the new decoders.
 * Each built player gets a SoftDecodeFallbackListener, which calls setHardwareDecode(false) after
 * decoder failures.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.PlayerConfig;
import com.dalveren.sz.mmsplayer.player.exoplayer.render.MmsRenderersFactory;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MmsPlayerBuilder {

    public final Context context;
    @SuppressLint("StaticFieldLeak")
    public static volatile MmsRenderersFactory sharedRenderersFactory;
    /**
     * Set in the static block. getPlayerListener returns null once this holds anything other than
     * a DefaultPlayerEventListener.
     */
    public static com.dalveren.video_player.contract.PlayerEventListener listener;
    public DefaultBandwidthMeter bandwidthMeter;
    /**
     * Both flags start false, which means hardware decoding. Whenever setHardwareDecode writes
     * them, it sets both to the same value.
     */
    public static final AtomicBoolean audioSoftDecode = new AtomicBoolean(false);
    public static final AtomicBoolean videoSoftDecode = new AtomicBoolean(false);
    /**
     * A listener whose callbacks all do nothing; buildPlayer installs it only if the static
     * listener is null.
     */
    public static final class NoopPlayerListener implements com.dalveren.video_player.contract.PlayerEventListener {

        @Override
        public void onReset() {

        }


        public void onDecoderError() {

        }


        public void onSoftDecodeStart() {

        }

        @Override
        public void onDisabled() {

        }

        @Override
        public void onStopped() {

        }

        public void onDecoderCreated() {

        }

        @Override
        public void onOutputBufferDropped() {

        }

        public void onBufferingEnd() {

        }

        @Override
        public void onOutputBufferProcessed() {

        }

        public void onBufferingStart() {

        }

        @Override
        public void onInputFormatChanged() {

        }

        public void onHardDecodeStart() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onInputBufferQueued(ByteBuffer buffer, long pts, boolean isRClient) {

        }

        public void onSampleInput(ByteBuffer buffer) {

        }
    }

    static {
        listener = new com.dalveren.video_player.player.listeners.DefaultPlayerEventListener();
    }

    public static com.dalveren.video_player.player.listeners.DefaultPlayerEventListener getPlayerListener() {
        if (listener instanceof com.dalveren.video_player.player.listeners.DefaultPlayerEventListener) {
            return (com.dalveren.video_player.player.listeners.DefaultPlayerEventListener) listener;
        }
        return null;
    }

    /**
     * The parameter is the hardware choice for both audio and video, and false requests soft
     * decoding. The method returns false and changes nothing when the cloud config disables soft
     * decoding and soft is requested; every other call returns true.
     */
    public static boolean setHardwareDecode(boolean audio) {
        // 强制关闭软解时，不能切换到软解
        MmsPlayerConfigModel cloudConfig = CloudConfigLoader.config;
        if (cloudConfig != null && cloudConfig.disableSoftDecode > 0 && !audio) {
            MmsLogger.logWithTag("PlayerBuilder", "setHardwareDecodeParam, disable soft decode");
            return false;
        }

        // A compareAndSet against the value just read succeeds unless another thread changed the
        // flag in between, even when the new value equals the old one.
        boolean audioChange = audioSoftDecode.compareAndSet(audioSoftDecode.get(), !audio);
        boolean videoChange = videoSoftDecode.compareAndSet(videoSoftDecode.get(), !audio);
        // Taking buildPlayer's lock means the factory is never cleared between its creation and
        // its use there.
        synchronized (MmsPlayerBuilder.class) {
            if (
                    audioChange | videoChange) {
                sharedRenderersFactory = null;
            }
        }
        return true;
    }

    public MmsPlayerBuilder(Context context) {
        // Only the application context is kept, because it ends up in the static shared factory.
        this.context = context.getApplicationContext();
    }

    /**
     * setConfig replaces this default; the value is read only when a player is built.
     */
    public LoadControl config = new DefaultLoadControl();

    public TrackSelector trackSelector = TrackSelectorFactory.createTrackSelector();

    public final void setTrackSelector(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public final void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public final ExoPlayer buildPlayer() {
        // The bandwidth meter is created once per builder and reused by every player the builder
        // makes.
        if (bandwidthMeter == null) {
            bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        }

        if (listener == null) {
            listener = new MmsPlayerBuilder.NoopPlayerListener();
        }

        ExoPlayer player;
        synchronized (MmsPlayerBuilder.class) {
            if (sharedRenderersFactory == null) {
                sharedRenderersFactory = new MmsRenderersFactory(context,
                        listener, videoSoftDecode.get(), audioSoftDecode.get());

                MmsLogger.logWithTag("PlayerBuilder",
                        "#build VIDEO_SOFT_DECODE:" + videoSoftDecode.get() +
                                ", AUDIO_SOFT_DECODE:" + audioSoftDecode.get());
            }

            // Built inside the lock because createPlayer reads the shared factory directly and
            // would otherwise race with setHardwareDecode clearing it.
            player = createPlayer();
        }
        // 添加分析监听器，以便处理播放错误
        SoftDecodeFallbackListener fallbackListener = new SoftDecodeFallbackListener(this);
        player.addAnalyticsListener(fallbackListener);
        return player;
    }

    public final ExoPlayer createPlayer() {
        Context context = this.context;
        MmsRenderersFactory renderersFactory = sharedRenderersFactory;
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
        TrackSelector trackSelector = this.trackSelector;
        builder.setTrackSelector(trackSelector);
        LoadControl config = this.config;
        builder.setLoadControl(config);
        DefaultBandwidthMeter bandwidthMeter = this.bandwidthMeter;
        builder.setBandwidthMeter(bandwidthMeter);
        // The player is tied to the main looper, so it must be accessed from the main thread.
        Looper looper = Looper.getMainLooper();
        builder.setLooper(looper);
        ExoPlayer player = builder.build();
        // Only a positive experiment value enables this: the player keeps its decoders while idle
        // (foreground mode); the player sends the message at most once.
        if (PlayerExperimentConfig.getIntValue(-1, "mms_player_decode_multiplexing") > 0) {
            player.setForegroundMode(true);
        }
        return player;
    }


    /**
     * 是否为硬解音频解码
     */
    public static boolean isAudioHardwareDecode() {
        // Reads only the audio flag; setHardwareDecode keeps both flags equal whenever it writes
        // them.
        return !audioSoftDecode.get();
    }
}
