package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.f;
import com.google.android.exoplayer2.audio.s;
import com.google.android.exoplayer2.mediacodec.p;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.s1;
import com.google.android.exoplayer2.text.o;
import com.google.android.exoplayer2.v1;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.video_player.audio.DefaultAudioRenderer;
import com.dalveren.video_player.audio.FfmpegAudioRenderer;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.dalveren.video_player.video.EventForwardingVideoRenderer;
import com.dalveren.video_player.video.FfmpegVideoRenderer;

import app.text.codec.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the renderer list for each player. List order sets which renderer is tried first for a
 * track, and the two soft-decode flags choose that order.
 */
public final class MmsRenderersFactory implements v1 {
    public final Context context;
    public boolean softDecodeAudio;
    public final PlayerEventListener playerListener;
    public boolean softDecodeVideo;
    public boolean experimentSoftDecode = false;

    public MmsRenderersFactory(Context context, PlayerEventListener listener, boolean isSoftDecodeVideo, boolean isSoftDecodeAudio) {
        this.context = context;
        this.softDecodeAudio = isSoftDecodeAudio;
        this.softDecodeVideo = isSoftDecodeVideo;
        this.experimentSoftDecode = false;
        this.playerListener = listener;
        // Only a positive value for this experiment key turns it on. It reaches the FFmpeg video
        // renderer only when softDecodeVideo is set.
        this.experimentSoftDecode = PlayerExperimentConfig.getIntValue(-1, "mms_temp_exp_for_soft_decoder") > 0;
    }

    /**
     * ExoPlayer offers each track to renderers in list order, so order is priority. In soft mode
     * the FFmpeg renderers come first and the Mms renderers are left out. Otherwise the Mms
     * renderer leads, then FFmpeg, then the plain renderer. handler must not be null, since the
     * text and metadata renderers use its looper.
     */
    @Override
    public s1[] a(Handler handler, n0.b_2 videoRendererEventListener, n0.b_2 audioRendererEventListener, n0.b_2 textRendererOutput, n0.b_2 metadataRendererOutput) {
        // 构建Renderers数组
        List<s1> renderers = new ArrayList<>();
        // build VideoRenderers
        ExceptionUtil codecSelector = p.g0;
        // The 5000L passed to each video renderer matches the allowedJoiningTimeMs parameter of
        // MmsVideoRenderer; keep the three values in step.
        FfmpegVideoRenderer softVideoRenderer = new FfmpegVideoRenderer(
                5000L,
                handler, videoRendererEventListener, playerListener);
        MmsVideoRenderer mmsVideoRenderer = new MmsVideoRenderer(context, playerListener, codecSelector,
                5000L,
                handler, videoRendererEventListener);
        EventForwardingVideoRenderer videoRenderer = new EventForwardingVideoRenderer(context, playerListener, codecSelector,
                5000L, handler,
                videoRendererEventListener);
        if (softDecodeVideo) {
            // The experiment flag is applied only on this path, so it has no effect when the Mms
            // renderer leads.
            softVideoRenderer.decoderFlag = experimentSoftDecode;
            renderers.add(softVideoRenderer);
            renderers.add(videoRenderer);
        } else {
            renderers.add(mmsVideoRenderer);
            renderers.add(softVideoRenderer);
            renderers.add(videoRenderer);
        }

        // Empty, so no audio processors are applied; the same array is shared by every audio
        // renderer and both sinks.
        f[] audioProcessors = new f[0];
        FfmpegAudioRenderer softAudioRenderer = new FfmpegAudioRenderer(playerListener, handler, audioRendererEventListener, audioProcessors);
        // Each audio renderer gets its own sink instance rather than sharing one.
        MmsAudioRenderer mmsAudioRenderer = new MmsAudioRenderer(
                context, playerListener, codecSelector,
                handler, audioRendererEventListener,
                new s(com.google.android.exoplayer2.audio.e.a(context), audioProcessors));
        DefaultAudioRenderer audioRenderer = new DefaultAudioRenderer(
                context, playerListener, codecSelector,
                handler, audioRendererEventListener,
                new s(com.google.android.exoplayer2.audio.e.a(context), audioProcessors));
        if (softDecodeAudio) {
            renderers.add(softAudioRenderer);
            renderers.add(audioRenderer);
        } else {
            renderers.add(mmsAudioRenderer);
            renderers.add(softAudioRenderer);
            renderers.add(audioRenderer);
        }

        // build TextRenderers
        o textRenderer = new o(textRendererOutput, handler.getLooper());
        renderers.add(textRenderer);
        // build MetadataRenderers
        com.google.android.exoplayer2.metadata.e mmfeRenderer = new com.google.android.exoplayer2.metadata.e(metadataRendererOutput, handler.getLooper());
        renderers.add(mmfeRenderer);
        // build CameraMotionRenderer
        com.google.android.exoplayer2.video.spherical.b_2 cameraMotionRenderer = new com.google.android.exoplayer2.video.spherical.b_2();
        renderers.add(cameraMotionRenderer);
        return renderers.toArray(new s1[0]);
    }
}
