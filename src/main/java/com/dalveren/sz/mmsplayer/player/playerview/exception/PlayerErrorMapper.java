package com.dalveren.sz.mmsplayer.player.playerview.exception;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.MediaCodecVideoDecoderException;
import com.google.android.exoplayer2.ExoTimeoutException;

import java.io.IOException;

/**
 * Turns a player exception into ErrorInfo. Codes seen here: 30001-30003 from the cause,
 * 40001-40003 and 50001-50002 when the type is 1, and 70000 as the fallback. The mappers return null
 * when they do not match.
 */
public final class PlayerErrorMapper {
    /**
     * When the cause is c0, returns its message followed by two spaces and its fields f and g.
     */
    public static String describeError(ExoPlaybackException e) {
        StringBuilder sb = new StringBuilder();
        if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException exception = (HttpDataSource.InvalidResponseCodeException) e.getCause();
            sb.append(exception.getMessage())
                    .append("  ")
                    .append("responseMsg: ")
                    .append(exception.responseMessage)
                    .append(", headerFields: ")
                    .append(exception.headerFields);
        } else {
            // On any other cause, the error must be a source error (type 0). The cause must then be an
            // IOException, or the cast throws ClassCastException.
            androidx.camera.core.impl.utils.b_2.i(e.type == 0);
            return ((IOException) e.getCause()).getMessage();
        }
        return sb.toString();
    }

    public static ErrorInfo mapCodecError(@NonNull ExoPlaybackException e) {
        // Only type 1 (renderer) is mapped. Every other value returns null.
        if (e.type != 1) {
            return null;
        }

        Throwable throwable = e.getCause();
        if (throwable instanceof MediaCodecRenderer.DecoderInitializationException) {
            MediaCodecRenderer.DecoderInitializationException exception =
                    (MediaCodecRenderer.DecoderInitializationException) throwable;
            ErrorBuilder builder = new ErrorBuilder();
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("diagnosticInfo", exception.diagnosticInfo);
            MediaCodecInfo codecInfo = exception.codecInfo;
            // With no codec info the code is 40001. A stack is attached only when the direct cause
            // is a DecoderQueryException and that cause has its own cause.
            if (codecInfo == null) {
                if (exception.getCause() instanceof MediaCodecUtil.DecoderQueryException && exception.getCause().getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause().getCause()));
                }
                return new ErrorInfo(40001, builder.build());
            } else {
                // With codec info the code is 40002. It carries the codec name and the direct cause's
                // stack.
                builder.appendField("codec_info", codecInfo.name);
                if (exception.getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
                }
                return new ErrorInfo(40002, builder.build());
            }

        } else if (throwable instanceof DecoderException) {
            ErrorBuilder builder = new ErrorBuilder();
            builder.appendField("error_msg", throwable.getMessage());
            if (throwable instanceof MediaCodecDecoderException) {
                MediaCodecDecoderException exception = (MediaCodecDecoderException) throwable;
                builder.appendField("codec_info", String.valueOf(exception.codecInfo));
                builder.appendField("diagnosticInfo", exception.diagnosticInfo);
                if (exception.getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
                }
                // This check sits inside the MediaCodecDecoderException branch, so isSurfaceValid is
                // reported only for a video decoder's exception.
                if (throwable instanceof MediaCodecVideoDecoderException) {
                    boolean isSurfaceValid = ((MediaCodecVideoDecoderException) throwable).isSurfaceValid;
                    builder.appendField("isSurfaceValid", String.valueOf(isSurfaceValid));
                }
            } else {
                if (throwable.getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(throwable.getCause()));
                }
            }
            return new ErrorInfo(40003, builder.build());
        }
        return null;
    }

    /**
     * Not gated on the type. An unrecognized input format maps to 30001. A parser error maps to 30003 when its content is malformed, otherwise to 30002.
     */
    public static ErrorInfo mapSourceError(@NonNull ExoPlaybackException e) {
        Throwable cause = e.getCause();
        if (cause instanceof UnrecognizedInputFormatException) {
            Throwable throwable = (UnrecognizedInputFormatException) cause;
            return new ErrorInfo(30001, throwable.getMessage());

        } else if (cause instanceof ParserException) {
            if (((ParserException) cause).contentIsMalformed) {
                return new ErrorInfo(30003, cause.getMessage());
            } else {
                return new ErrorInfo(30002, cause.getMessage());
            }
        }
        return null;
    }

    @NonNull
    public static ErrorInfo mapUnknownError(@NonNull ExoPlaybackException e) {
        StringBuilder sb = new StringBuilder();
        if (e.getCause() != null) {
            sb.append("error_msg").append(":").append(e.getCause().getMessage()).append(";");
            sb.append("stack").append(":").append(Log.getStackTraceString(e.getCause())).append(";");
        } else {
            sb.append("error_msg").append(":").append(e.getMessage()).append(";");
        }
        return new ErrorInfo(70000, sb.toString());
    }

    public static ErrorInfo mapAudioError(@NonNull ExoPlaybackException e) {
        // Gated on type 1, like mapCodecError. Configuration and initialization errors map to
        // 50001, write errors to 50002.
        if (e.type != 1) {
            return null;
        }
        Throwable throwable = e.getCause();
        ErrorBuilder builder = new ErrorBuilder();
        if (throwable instanceof AudioSink.ConfigurationException) {
            AudioSink.ConfigurationException exception = (AudioSink.ConfigurationException) throwable;
            builder.appendField("format", String.valueOf(exception.format));
            // For a configuration error the message comes from the cause when that cause is an unhandled audio format.
            if (exception.getCause() instanceof AudioProcessor.UnhandledAudioFormatException) {
                builder.appendField("error_msg", exception.getCause().getMessage());
            } else {
                builder.appendField("error_msg", exception.getMessage());
            }
            return new ErrorInfo(50001, builder.build());

        } else if (throwable instanceof AudioSink.InitializationException) {
            AudioSink.InitializationException exception = (AudioSink.InitializationException) throwable;
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("format", String.valueOf(exception.format));
            if (exception.getCause() != null) {
                builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
            }
            return new ErrorInfo(50001, builder.build());

        } else if (throwable instanceof AudioSink.WriteException) {
            AudioSink.WriteException exception = (AudioSink.WriteException) throwable;
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("format", String.valueOf(exception.format));
            return new ErrorInfo(50002, builder.build());
        }
        return null;
    }

    public static void logVideoError(@NonNull ExoPlaybackException e) {
        // Only type 2 (unexpected) is examined. errorDesc stays empty when there is no cause.
        if (e.type != 2) {
            return;
        }

        Throwable throwable = e.getCause();
        String errorDesc = "";
        if (throwable instanceof ExoTimeoutException) {
            ExoTimeoutException exception = (ExoTimeoutException) throwable;
            errorDesc = exception.getMessage();
        } else if (throwable != null) {
            errorDesc = Log.getStackTraceString(throwable);
        }
    }

    /**
     * Each field is appended as "name:value;". Values are not escaped, and a null value appends
     * the text "null".
     */
    public static final class ErrorBuilder {
        public final StringBuilder builder;

        public ErrorBuilder() {
            builder = new StringBuilder();
        }

        @NonNull
        public final void appendField(@NonNull String name, String value) {
            builder.append(name).append(":").append(value).append(";");
        }

        @NonNull
        public final String build() {
            return builder.toString();
        }
    }
}
