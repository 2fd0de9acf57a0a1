/*
 * Renders AVC and HEVC video through a native FFmpeg decoder. createDecoder builds an
 * FfmpegVideoDecoder and keeps it in the decoder field. Later format changes rebuild its native
 * state only when the codec name or the extra data differ. Output mode and drain state live on
 * that decoder whenever one exists, and a native call draws decoded buffers onto a Surface.
 * Lifecycle and buffer events go to an optional PlayerEventListener after the superclass has
 * handled them.
 */
package com.dalveren.video_player.video;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.decoder.CryptoConfig;
import com.google.android.exoplayer2.decoder.SimpleDecoder;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.dalveren.sz.ffmpeg.FfmpegExoVideoDecoder;
import com.dalveren.sz.ffmpeg.FfmpegLibrary;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.dalveren.video_player.exception.VideoRenderException;
import com.dalveren.video_player.extension.SSZSimpleDecoderVideoRenderer;
import com.dalveren.video_player.extension.SSZVideoDecoderInputBuffer;
import com.dalveren.video_player.extension.SSZVideoDecoderOutputBuffer;
import com.dalveren.video_player.extension.SSZVideoDecoderOutputBufferRenderer;
import text.AppHelper;

import java.util.Arrays;

public final class FfmpegVideoRenderer extends SSZSimpleDecoderVideoRenderer {
  private static final String TAG = "SSZFfmpegVideoRender";

  /**
   * Null until createDecoder runs; every method that touches it checks for null first.
   */
  public FfmpegVideoDecoder decoder;

  public final int inputThreads;
  public final int outputThreads;
  /**
   * Input buffer size used when a format does not declare maxInputSize.
   */
  public static final int DEFAULT_FRAME_BUFFER_SIZE;

  static {
    int sdkInt = Util.SDK_INT;
    DEFAULT_FRAME_BUFFER_SIZE = 737280;
  }

  public PlayerEventListener listener;
  public final int processorCount;

  /**
   * Copied into each decoder when it is created, so a later change affects only the next decoder.
   */
  public boolean decoderFlag = false;

  public FfmpegVideoRenderer(
      long allowedJoiningTimeMs, Handler eventHandler, VideoRendererEventListener eventListener, PlayerEventListener listener) {
    super(allowedJoiningTimeMs, eventHandler, eventListener, 50, false);

    processorCount = Runtime.getRuntime().availableProcessors();
    // Fixed at four each, whatever processorCount is; processorCount goes to the decoder
    // separately.
    inputThreads = 4;
    outputThreads = 4;
    this.listener = listener;
  }

  @Override
  public final String getName() {
    return TAG;
  }

  @Override
  public final int supportsFormat(Format format) throws ExoPlaybackException {
    String mimeType = format.sampleMimeType;
    // Precedence groups this as (neither AVC nor HEVC) or library unavailable. The MIME check
    // ignores case, so video/AVC passes, and a null MIME type falls into the unsupported branch.
    if (!"video/avc".equalsIgnoreCase(mimeType) && !"video/hevc".equalsIgnoreCase(mimeType)
        || !FfmpegLibrary.isAvailable()) {
      return AppHelper.orFlags(0, 0, 0);
    } else if (format.cryptoType != 0) {
      return AppHelper.orFlags(2, 0, 0);
    } else {
      return AppHelper.orFlags(4, 16, 0);
    }
  }

  @Override
  public final void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    // 10000 carries the output buffer renderer
    if (messageType == 10000) {
      this.setOutputBufferRenderer((SSZVideoDecoderOutputBufferRenderer) message);
    } else {
      super.handleMessage(messageType, message);
    }
  }

  @Override
  public final void setDecoderOutputMode(int outputMode) {
    if (decoder != null) {
      decoder.outputMode = outputMode;
    }
  }

  @Override
  public final void onInputFormatChanged(FormatHolder formatHolder) throws ExoPlaybackException {
    // Before the first decoder exists there is no native state to update, so only the base
    // handling and the listener run.
    if (decoder != null) {
      androidx.camera.core.impl.utils.b_2.y(TAG, " onInputFormatChanged ");
      try {
        Format format = formatHolder.format;
        String codecName = FfmpegVideoDecoder.getCodecName(format.sampleMimeType);

        byte[] extraData = FfmpegVideoDecoder.getExtraData(format.sampleMimeType, format.initializationData);
        // Reinitializes only on a real change. For example, a switch from video/avc to video/hevc
        // changes codecName, while identical codec and extra data keep the current native context.
        if (!codecName.equals(decoder.codecName) || !Arrays.equals(decoder.extraData, extraData)) {
          decoder.codecName = codecName;
          decoder.extraData = extraData;
          decoder.reinitialize();
        }
      } catch (Throwable e) {
        // An ExoPlaybackException is rethrown as is. Any other throwable is rethrown wrapped, so playback does not
        // continue on a broken native context.
        if (e instanceof ExoPlaybackException) {
          throw (ExoPlaybackException) e;
        }
        throw new RuntimeException(e);
      }
    }

    // Base handling runs after the native decoder has been brought up to date.
    super.onInputFormatChanged(formatHolder);

    if (listener != null) {
      Format format = formatHolder.format;
      listener.onInputFormatChanged();
    }
  }

  @Override
  public final void renderOutputBufferToSurface(SSZVideoDecoderOutputBuffer outputBuffer, Surface surface) throws VideoRenderException {
    if (decoder == null) {
      throw new VideoRenderException("Failed to render output buffer to surface: decoder is not initialized.");
    } else {
      // Only mode 1 buffers are drawn; any other mode is rejected before the native call.
      if (outputBuffer.mode != 1) {
        throw new VideoRenderException("Invalid output mode.");
      }
      // Only a native return of -2 counts as a failure; any other value is treated as drawn.
      if (FfmpegExoVideoDecoder.exoRenderFrame(
          decoder.nativeContext, surface, outputBuffer, outputBuffer.width, outputBuffer.height) == -2) {
        throw new VideoRenderException("Buffer render error: ");
      }
      // Reached only after a successful draw, because each error path above throws first.
      outputBuffer.release();
    }
  }

  @Override
  public final SimpleDecoder<SSZVideoDecoderInputBuffer, SSZVideoDecoderOutputBuffer, VideoRenderException> createDecoder(Format format, CryptoConfig crypto) throws VideoRenderException {
    Logger2.beginTraceSection("createSSZFfmpegDecoder");

    int bufferSize = format.maxInputSize;
    // -1 marks an undeclared size. For example, maxInputSize -1 gives 737280, while a declared
    // 100000 is used as is.
    if (bufferSize == -1) {
      bufferSize = DEFAULT_FRAME_BUFFER_SIZE;
    }

    FfmpegVideoDecoder newDecoder = new FfmpegVideoDecoder(
        inputThreads, outputThreads, bufferSize, processorCount, format);
    newDecoder.decoderFlag = decoderFlag;
    // Replacing the field makes later calls, such as output mode and drain state, act on this new
    // decoder.
    decoder = newDecoder;
    Logger2.endTraceSection();
    return newDecoder;
  }

  @Override
  public final int getCodecDrainState() {
    // Drain state is read from the decoder when one exists, otherwise from the superclass.
    return decoder == null ? super.getCodecDrainState() : decoder.codecDrainState;
  }

  @Override
  public final void setCodecDrainState(int codecDrainState) {
    // With no decoder the value is discarded, so a following getCodecDrainState returns the
    // superclass value.
    if (decoder != null) {
      decoder.codecDrainState = codecDrainState;
    }

  }

  @Override
  public final void dropOutputBuffer(SSZVideoDecoderOutputBuffer outputBuffer) {
    super.dropOutputBuffer(outputBuffer);

    if (listener != null) {
      listener.onOutputBufferDropped();
    }
  }

  @Override
  public final void onStarted() {
    super.onStarted();
    if (listener != null) {
      listener.onStarted();
    }
  }

  @Override
  public final void onDisabled() {
    super.onDisabled();
    if (listener != null) {
      listener.onDisabled();
    }
  }

  @Override
  public final void onQueueInputBuffer(SSZVideoDecoderInputBuffer buffer) {
    super.onQueueInputBuffer(buffer);

    if (listener != null) {
      // The listener receives the sample data, the timestamp and the key-frame flag after the
      // superclass has handled the buffer.
      listener.onInputBufferQueued(buffer.data, buffer.timeUs, buffer.isKeyFrame());
    }
  }

  @Override
  public final void onProcessedOutputBuffer(long presentationTimeUs) {
    super.onProcessedOutputBuffer(presentationTimeUs);
    if (listener != null) {
      listener.onOutputBufferProcessed();
    }
  }

  @Override
  public final void onStopped() {
    super.onStopped();

    if (listener != null) {
      listener.onStopped();
    }
  }

  @Override
  public final void setPlaybackSpeed(float currentPlaybackSpeed, float targetPlaybackSpeed)
      throws ExoPlaybackException {
    super.setPlaybackSpeed(currentPlaybackSpeed, targetPlaybackSpeed);
  }
}
