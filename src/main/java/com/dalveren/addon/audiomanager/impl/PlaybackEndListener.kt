package com.dalveren.addon.audiomanager.impl

import com.google.android.exoplayer2.b1
import com.google.android.exoplayer2.b2
import com.google.android.exoplayer2.c1
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.n
import com.google.android.exoplayer2.n0
import com.google.android.exoplayer2.n1
import com.google.android.exoplayer2.o
import com.google.android.exoplayer2.o1
import com.google.android.exoplayer2.p
import com.dalveren.addon.audiomanager.AudioPlaybackCallback

/**
 * Used for single plays: at state 4 it reports onStop and detaches itself, so onStop fires once
 * per play.
 */
internal class PlaybackEndListener(
    private val callback: AudioPlaybackCallback?,
    private val player: p,
    private val provider: AudioManagerProvider
) : o1.c {
    override fun a0(state: Int) {
        if (state == 4) {
            callback?.onStop()
            (player as n0).l.e(provider.playerListener!!)
            provider.playerListener = null
        }
    }

    override fun u() { }

    override fun P(state: Int, playWhenReady: Boolean) { }

    override fun c(playing: Boolean) { }

    override fun h() { }

    override fun J(repeatMode: Int) { }

    override fun L(error: o?) { }

    override fun Y(repeatMode: o1.a_2?) { }

    override fun Q(error: o?) { }

    override fun h0(timeline: n1?) { }

    /**
     * Position changes are ignored. The end of playback is detected only by state.
     */
    override fun c0(reason: Int, oldPosition: o1.d?, newPosition: o1.d?) { }

    override fun b(videoSize: com.google.android.exoplayer2.video.o?) { }

    override fun E(b: c1?) { }

    override fun A(cueGroup: com.google.android.exoplayer2.text.c?) { }

    override fun b0(cueGroup: n?) { }

    override fun t(metadata: Metadata?) { }

    override fun v(list: List<*>?) { }

    override fun F(b: Boolean) { }

    override fun l0(playbackState: Int, playbackSuppressionReason: Boolean) { }

    override fun V(playWhenReady: Boolean) { }

    override fun W(shuffleModeEnabled: Int) { }

    override fun g0(playbackSpeed: Int, skipBits: Int) { }

    override fun m0(oldParameters: Float) { }

    override fun n0(playlistMetadata: Int) { }

    override fun i0(playerError: b2?) { }

    override fun o0(volume: b1?, playWhenReadyChangeReason: Int) { }

    override fun G(events: o1.b_2?) { }

    override fun j0(isPlaying: Boolean) { }

    override fun I(playbackState: Int, audioAttributes: Boolean) { }

    override fun O(audioAttributes: com.google.android.exoplayer2.audio.d?) { }

    override fun n() { }

    override fun f() { }
}
