// Stand-in for the FFmpeg video extension's decoder (com.dalveren.video_player.video): the native FFmpeg
// library is not served, so nothing is decoded; each decode call answers with a VideoRenderException.
// It keeps the codec settings the renderer reads and writes, and hands its output buffers round.
package com.dalveren.video_player.video;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.dalveren.video_player.exception.VideoRenderException;
import com.dalveren.video_player.extension.SSZVideoDecoderInputBuffer;
import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;

import java.io.ByteArrayOutputStream;
import java.util.List;

public final class FfmpegVideoDecoder
        extends SimpleDecoder<SSZVideoDecoderInputBuffer, SSZVideoDecoderOutputBuffer, VideoRenderException> {
    private static final byte[] START_CODE = {0, 0, 0, 1};

    public final int threads;
    public String codecName;
    public byte[] extraData;
    public long nativeContext;
    public volatile int outputMode = -1;
    public boolean decoderFlag;
    public int codecDrainState;

    public FfmpegVideoDecoder(int numInputBuffers, int numOutputBuffers, int initialInputBufferSize, int threads, Format format) {
        super(new SSZVideoDecoderInputBuffer[numInputBuffers], new SSZVideoDecoderOutputBuffer[numOutputBuffers]);
        this.threads = threads;
        this.codecName = getCodecName(format.sampleMimeType);
        this.extraData = getExtraData(format.sampleMimeType, format.initializationData);
        setInitialInputBufferSize(initialInputBufferSize);
    }

    /** The FFmpeg codec name of a video MIME type, or null when it is not one the renderer offers. */
    public static String getCodecName(String mimeType) {
        if ("video/avc".equalsIgnoreCase(mimeType)) {
            return "h264";
        }
        if ("video/hevc".equalsIgnoreCase(mimeType)) {
            return "hevc";
        }
        return null;
    }

    /** The codec's start data: H.264's parameter sets each behind a start code, else the first entry. */
    public static byte[] getExtraData(String mimeType, List<byte[]> initializationData) {
        if (initializationData == null || initializationData.isEmpty()) {
            return null;
        }
        if ("video/avc".equalsIgnoreCase(mimeType)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (byte[] data : initializationData) {
                out.write(START_CODE, 0, START_CODE.length);
                out.write(data, 0, data.length);
            }
            return out.toByteArray();
        }
        return initializationData.get(0);
    }

    /** Starts the codec again with the current codec name and extra data (no native context here). */
    public void reinitialize() {
        nativeContext = 0;
    }

    @Override
    public String getName() {
        return "ffmpeg" + codecName;
    }

    @Override
    protected SSZVideoDecoderInputBuffer createInputBuffer() {
        return new SSZVideoDecoderInputBuffer();
    }

    @Override
    protected SSZVideoDecoderOutputBuffer createOutputBuffer() {
        return new SSZVideoDecoderOutputBuffer(new DecoderBufferOwner(this));
    }

    @Override
    protected VideoRenderException createUnexpectedDecodeException(Throwable error) {
        return new VideoRenderException("Unexpected decode error", error);
    }

    @Override
    protected VideoRenderException decode(SSZVideoDecoderInputBuffer inputBuffer, SSZVideoDecoderOutputBuffer outputBuffer, boolean reset) {
        return new VideoRenderException("FFmpeg decoder is not available: " + codecName);
    }

    @Override
    public void releaseOutputBuffer(SSZVideoDecoderOutputBuffer buffer) {
        super.releaseOutputBuffer(buffer);
    }
}
