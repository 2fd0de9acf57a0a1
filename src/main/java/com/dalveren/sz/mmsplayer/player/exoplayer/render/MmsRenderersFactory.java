/*
 * Builds the renderer list for each ExoPlayer instance, choosing between Ffmpeg soft renderers and
 * MediaCodec-based renderers for video and audio from two flags fixed at construction. The track
 * selector maps each track to the renderer reporting the highest support and gives a tie to the
 * earlier renderer, so the order of adds in createRenderers sets decoder priority. Text, metadata
 * and camera motion renderers follow in every case.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.CameraMotionRenderer;
import com.google.android.exoplayer2.RenderersFactory;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.video_player.audio.DefaultAudioRenderer;
import com.dalveren.video_player.audio.FfmpegAudioRenderer;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.dalveren.video_player.video.EventForwardingVideoRenderer;
import com.dalveren.video_player.video.FfmpegVideoRenderer;

import java.util.ArrayList;
import java.util.List;

public final class MmsRenderersFactory implements RenderersFactory {
    public final Context context;
    /**
     * Read only in createRenderers; when true, no Mms audio renderer is listed and Ffmpeg audio
     * goes first.
     */
    public boolean softDecodeAudio;
    public final PlayerEventListener playerListener;
    public boolean softDecodeVideo;
    /**
     * Copied into the soft video renderer's decoderFlag, and only when video is soft decoded.
     */
    public boolean experimentSoftDecode = false;

    public MmsRenderersFactory(Context context, PlayerEventListener listener, boolean isSoftDecodeVideo, boolean isSoftDecodeAudio) {
        this.context = context;
        this.softDecodeAudio = isSoftDecodeAudio;
        this.softDecodeVideo = isSoftDecodeVideo;
        this.experimentSoftDecode = false;
        this.playerListener = listener;
        // Only a value above 0 from PlayerExperimentConfig for this key turns the experiment on.
        // The flag is read once here, so a later config change needs a new factory.
        this.experimentSoftDecode = PlayerExperimentConfig.getIntValue(-1, "mms_temp_exp_for_soft_decoder") > 0;
    }

    @Override
    public Renderer[] createRenderers(Handler handler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput, MetadataOutput metadataRendererOutput) {
        // 构建Renderers数组
        List<Renderer> renderers = new ArrayList<>();
        // build VideoRenderers
        MediaCodecSelector codecSelector = MediaCodecSelector.DEFAULT;
        // The 5000 passed to each video renderer is the allowed joining time in ms, as
        // MmsVideoRenderer's constructor names it.
        FfmpegVideoRenderer softVideoRenderer = new FfmpegVideoRenderer(
                5000L,
                handler, videoRendererEventListener, playerListener);
        MmsVideoRenderer mmsVideoRenderer = new MmsVideoRenderer(context, playerListener, codecSelector,
                5000L,
                handler, videoRendererEventListener);
        EventForwardingVideoRenderer videoRenderer = new EventForwardingVideoRenderer(context, playerListener, codecSelector,
                5000L, handler,
                videoRendererEventListener);
        // The soft path order is Ffmpeg then MediaCodec, so a format that Ffmpeg cannot handle
        // still reaches the MediaCodec renderer.
        if (softDecodeVideo) {
            softVideoRenderer.decoderFlag = experimentSoftDecode;
            renderers.add(softVideoRenderer);
            renderers.add(videoRenderer);
        } else {
            // In the hardware path, the filtered Mms renderer comes first, then Ffmpeg, then the
            // unfiltered MediaCodec renderer as the last choice.
            renderers.add(mmsVideoRenderer);
            renderers.add(softVideoRenderer);
            renderers.add(videoRenderer);
        }

        // One empty processor array is shared by the Ffmpeg renderer and both audio sinks, so no
        // audio processing is added.
        AudioProcessor[] audioProcessors = new AudioProcessor[0];
        FfmpegAudioRenderer softAudioRenderer = new FfmpegAudioRenderer(playerListener, handler, audioRendererEventListener, audioProcessors);
        MmsAudioRenderer mmsAudioRenderer = new MmsAudioRenderer(
                context, playerListener, codecSelector,
                handler, audioRendererEventListener,
                new DefaultAudioSink.Builder().setAudioCapabilities(AudioCapabilities.getCapabilities(context)).setAudioProcessors(audioProcessors).build());
        // Each MediaCodec audio renderer gets a sink of its own, built from the device's current
        // audio capabilities.
        DefaultAudioRenderer audioRenderer = new DefaultAudioRenderer(
                context, playerListener, codecSelector,
                handler, audioRendererEventListener,
                new DefaultAudioSink.Builder().setAudioCapabilities(AudioCapabilities.getCapabilities(context)).setAudioProcessors(audioProcessors).build());
        if (softDecodeAudio) {
            renderers.add(softAudioRenderer);
            renderers.add(audioRenderer);
        } else {
            renderers.add(mmsAudioRenderer);
            renderers.add(softAudioRenderer);
            renderers.add(audioRenderer);
        }

        // build TextRenderers
        TextRenderer textRenderer = new TextRenderer(textRendererOutput, handler.getLooper());
        // Text and metadata output is delivered on the looper of the handler that the player
        // passed in.
        renderers.add(textRenderer);
        // build MetadataRenderers
        MetadataRenderer mmfeRenderer = new MetadataRenderer(metadataRendererOutput, handler.getLooper());
        renderers.add(mmfeRenderer);
        // build CameraMotionRenderer
        CameraMotionRenderer cameraMotionRenderer = new CameraMotionRenderer();
        renderers.add(cameraMotionRenderer);
        // Array position is the renderer index, which the track selector uses to break ties.
        return renderers.toArray(new Renderer[0]);
    }
}
