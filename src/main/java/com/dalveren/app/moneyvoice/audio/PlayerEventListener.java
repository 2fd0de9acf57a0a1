package com.dalveren.app.moneyvoice.audio;

import text.LogHelper;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.b1;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.n1;
import com.google.android.exoplayer2.o1;
import com.google.android.exoplayer2.p;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Only playback state (a0), errors (L) and loading changes (j0) act; every other callback is
 * ignored.
 */
public final class PlayerEventListener implements o1.c {
    public final AudioFilePlayer owner;
    public final p player;

    public PlayerEventListener(AudioFilePlayer audioFilePlayer, n0 player2) {
        this.owner = audioFilePlayer;
        this.player = player2;
    }

    @Override
    public void A(com.google.android.exoplayer2.text.c cues) {
    }

    @Override
    public void E(c1 mediaMetadata) {
    }

    @Override
    public void F(boolean enabled) {
    }

    @Override
    public void G(o1.b_2 commands) {
    }

    @Override
    public void I(int reason, boolean enabled) {
    }

    @Override
    public void J(int reason) {
    }

    @Override
    public void O(com.google.android.exoplayer2.audio.d audioAttributes) {
    }

    @Override
    public void P(int value, boolean enabled) {
    }

    @Override
    public void Q(PlaybackException error) {
    }

    @Override
    public void V(boolean enabled) {
    }

    @Override
    public void W(int value) {
    }

    @Override
    public void Y(o1.a_2 events) {
    }

    @Override
    public void b(com.google.android.exoplayer2.video.o videoSize) {
    }

    @Override
    public void b0(n deviceInfo) {
    }

    @Override
    public void c(boolean enabled) {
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
    public void i0(b2 tracks) {
    }

    @Override
    public void l0(int value, boolean enabled) {
    }

    @Override
    public void m0(float volume) {
    }

    @Override
    public void n() {
    }

    @Override
    public void n0(int value) {
    }

    @Override
    public void o0(b1 mediaItem, int reason) {
    }

    @Override
    public void t(Metadata metadata) {
    }

    @Override
    public void u() {
    }

    @Override
    public void v(List list) {
    }

    @Override
    public void a0(int playbackState) {
        // 4 is ExoPlayer's STATE_ENDED.
        if (playbackState == 4) {
            this.owner.onPlayEnd();
        }
    }

    @Override // com.google.android.exoplayer2.o1.c
    public void L(@NotNull PlaybackException playbackException) {
        // Codes 2001-2004, 3003 and unreachable host or timeout causes count as network errors
        boolean isNetworkError = true;
        // Subtracting 2001 and checking 0..3 keeps 2001 to 2004. For example 2003 gives 2 and
        // counts as a network error; 2005 gives 4 and counts only if its cause or the 3003 check
        // matches.
        if (((playbackException.errorCode - 2001) < 0 || (playbackException.errorCode - 2001) > 3) && !(playbackException.getCause() instanceof UnknownHostException) && !(playbackException.getCause() instanceof SocketTimeoutException) && playbackException.errorCode != 3003) {
            isNetworkError = false;
        }
        if (isNetworkError) {
            LogHelper.logErrorWithCause(this.owner.tag, "Network error", playbackException);
            // onPlayEnd runs first, so the completion listener fires and the player is released
            // before the error listener receives the code as a decimal string, e.g. "2001".
            this.owner.onPlayEnd();
            AudioFilePlayer.OnErrorListener onErrorListener = this.owner.errorListener;
            if (onErrorListener != null) {
                onErrorListener.onError(String.valueOf(playbackException.errorCode));
                return;
            }
            return;
        }
        // Other errors only end playback. The error listener is not called, so no fallback is
        // queued.
        LogHelper.logErrorWithCause(this.owner.tag, "onPlayerError", playbackException);
        this.owner.onPlayEnd();
    }

    @Override // com.google.android.exoplayer2.o1.c
    public void j0(boolean isLoading) {
        // 3 is STATE_READY. Loading stopping while ready is taken as a finished download, and this
        // can fire each time that happens.
        if (!isLoading && ((com.google.android.exoplayer2.n0) this.player).d() == 3) {
            // Elapsed time since startTime; e.g. startTime 1000 and now 1350 gives 350 ms.
            long currentTimeMillis = System.currentTimeMillis() - this.owner.startTime;
            LogHelper.logInfo(this.owner.tag, "Audio file download completed in " + currentTimeMillis + " ms");
            AudioFilePlayer.OnDurationListener onDurationListener = this.owner.progressListener;
            if (onDurationListener != null) {
                onDurationListener.onDownloaded(currentTimeMillis);
            }
        }
    }
}
