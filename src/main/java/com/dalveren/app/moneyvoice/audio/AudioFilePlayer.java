/*
 * Wraps an ExoPlayer and its listeners for one audio file voice, with PlayerEventListener feeding
 * player events in. onPlayEnd notifies the completion listener and then releases everything.
 * startTime and the progress listener together give the download time. Release stops the player,
 * then blocks on the IO dispatcher until the voice file cache is released.
 */
package com.dalveren.app.moneyvoice.audio;

import text.LogHelper;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.lang.ref.WeakReference;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class AudioFilePlayer {
    @NotNull
    public final WeakReference<Context> context;
    public OnCompleteListener2 onCompleteListener;
    public OnErrorListener errorListener;
    public OnDurationListener progressListener;
    public ExoPlayer player;
    @NotNull
    public final String source;
    @NotNull
    public final String tag = "receiveMoney";
    /**
     * Start time in ms. PlayerEventListener subtracts it from the current time to get the download
     * duration.
     */
    public long startTime;

    public AudioFilePlayer(Builder builder) {
        this.onCompleteListener = builder.onCompleteListener;
        this.errorListener = builder.errorListener;
        this.progressListener = builder.progressListener;
        this.source = builder.source;
        this.context = new WeakReference<>(builder.context);
    }

    public final void onPlayEnd() {
        LogHelper.logInfo(this.tag, "onPlayEnd");
        OnCompleteListener2 onCompleteListener2 = this.onCompleteListener;
        if (onCompleteListener2 != null) {
            onCompleteListener2.onComplete();
        }
        releasePlayer();
    }

    /**
     * Can run more than once. When the player is already null it skips stop and release, but it
     * still releases the cache.
     */
    public final void releasePlayer() {
        try {
            LogHelper.logInfo(this.tag, "audioFilePlayer release");
            LogHelper.logInfo(this.tag, "audioFilePlayer releaseExoPlayer");
            ExoPlayer localPlayer = this.player;
            if (localPlayer != null) {
                localPlayer.stop();
                localPlayer.release();
            }
            this.player = null;
            SimpleCache cache = PlayerHolder.cache;
            // runBlocking holds the calling thread until the cache release on the IO dispatcher
            // finishes.
            BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> {
                VoiceFileCacheReleaseKt.voiceFileCacheRelease();
                return kotlin.Unit.INSTANCE;
            });
        } catch (Throwable throwable) {
            // Any throwable, checked ones included, is rethrown unchanged. The throw keyword only
            // satisfies the compiler, because sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from runBlocking without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class PlayerHolder {
        @NotNull
        public static final Object lock = new Object();
        public static volatile SimpleCache cache;
    }

    /**
     * Plain mutable settings, read once by the AudioFilePlayer constructor.
     */
    public static final class Builder {
        public Context context;
        public OnCompleteListener2 onCompleteListener;
        public OnErrorListener errorListener;
        public OnDurationListener progressListener;
        @NotNull
        public String source = "";
    }

    public interface OnCompleteListener2 {
        void onComplete();
    }

    public interface OnDurationListener {
        /**
         * Receives the ms between startTime and the end of loading.
         */
        void onDownloaded(long elapsedMs);
    }

    public interface OnErrorListener {
        /**
         * Receives the player error code as a decimal string, for example "2001".
         */
        void onError(@NotNull String str);
    }
}
