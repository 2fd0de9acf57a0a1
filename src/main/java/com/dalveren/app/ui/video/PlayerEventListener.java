package com.dalveren.app.ui.video;

import com.google.android.exoplayer2.b1;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.c1;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.o;
import com.google.android.exoplayer2.o1;
import com.dalveren.app.util.TimeFormatUtil;

import java.util.List;

/**
 * Only a0 and l0 act on the view; every other callback is required by o1.c and left empty.
 */
public final class PlayerEventListener implements o1.c {

    public final VideoViewerView view;

    public PlayerEventListener(VideoViewerView view) {
        this.view = view;
    }

    @Override
    public final void A(com.google.android.exoplayer2.text.c cueGroup) {
        
    }

    @Override
    public final void E(c1 timeline) {

    }

    @Override
    public final void F(boolean isLoading) {

    }

    @Override
    public final void G(o1.b_2 events) {

    }

    @Override
    public final void I(int state, boolean playWhenReady) {
    }

    @Override
    public final void J(int repeatMode) {

    }

    @Override
    public final void L(o error) {

    }

    @Override
    public final void O(com.google.android.exoplayer2.audio.d audioAttributes) {

    }

    @Override
    public final void P(int availableCommands, boolean trackSelectionParametersChanged) {

    }

    @Override
    public final void Q(o error) {

    }

    @Override
    public final void V(boolean shuffleModeEnabled) {

    }

    @Override
    public final void W(int reason) {

    }


    @Override
    public final void Y(o1.a_2 eventTime) {

    }

    @Override
    public final void a0(int state) {
        // State 3 fills the length label from S(). State 4 reports onEnded only when the position
        // is non-zero, view.playing is set, and a listener exists.
        if (state == 3) {
            long duration = ((n0) view.exoPlayer).S();
            view.lengthView.setText(TimeFormatUtil.formatDuration(duration));
        } else if (state == 4 && ((n0) view.exoPlayer).getCurrentPosition() != 0L) {
            if (view.playing) {
                if (view.listener != null) {
                    view.listener.onEnded();
                }
            }
        }
    }

    @Override
    public final void b(com.google.android.exoplayer2.video.o size) {

    }

    @Override
    public final void b0(n mediaItem) {

    }

    @Override
    public final void c(boolean isPlaying) {

    }

    @Override
    public final void c0(int reason, o1.d oldPosition, o1.d newPosition) {

    }


    @Override
    public final void f() {

    }

    @Override
    public final void g0(int width, int height) {

    }

    @Override
    public final void h() {

    }

    @Override
    public final void h0(com.google.android.exoplayer2.n1 playbackParameters) {

    }

    @Override
    public final void i0(b2 trackGroups) {

    }

    @Override
    public final void j0(boolean isPlaying) {

    }

    @Override
    public final void l0(int playerState, boolean playWhenReady) {
        // Stores playWhenReady, not actual playback, in view.playing; a0 reads it to decide on
        // onEnded.
        view.playing = playWhenReady;
    }

    @Override
    public final void m0(float volume) {

    }

    @Override
    public final void n() {

    }

    @Override
    public final void n0(int playbackState) {
        
    }

    @Override
    public final void o0(b1 timeline, int reason) {

    }

    @Override
    public final void t(Metadata metadata) {

    }

    @Override
    public final void u() {

    }

    @Override
    public final void v(List cues) {

    }
}
