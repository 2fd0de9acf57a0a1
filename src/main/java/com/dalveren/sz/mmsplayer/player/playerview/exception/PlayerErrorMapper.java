package com.dalveren.sz.mmsplayer.player.playerview.exception;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.audio.l;
import com.google.android.exoplayer2.decoder.f;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.mediacodec.m;
import com.google.android.exoplayer2.mediacodec.n;
import com.google.android.exoplayer2.mediacodec.r;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.r0;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.upstream.HttpDataSource.InvalidResponseCodeException;

import java.io.IOException;

/**
 * Turns a player exception into ErrorInfo. Codes seen here: 30001-30003 from the cause,
 * 40001-40003 and 50001-50002 when c_4 is 1, and 70000 as the fallback. The mappers return null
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
                    .append(exception.f)
                    .append(", headerFields: ")
                    .append(exception.g);
        } else {
            // On any other cause, b_2.i is called with c_4 == 0. The cause must then be an
            // IOException, or the cast throws ClassCastException.
            androidx.camera.core.impl.utils.b_2.i(e.c_4 == 0);
            return ((IOException) e.getCause()).getMessage();
        }
        return sb.toString();
    }

    public static ErrorInfo mapCodecError(@NonNull ExoPlaybackException e) {
        // Only c_4 == 1 is mapped. Every other value returns null.
        if (e.c_4 != 1) {
            return null;
        }

        Throwable throwable = e.getCause();
        if (throwable instanceof com.google.android.exoplayer2.mediacodec.o.b_2) {
            com.google.android.exoplayer2.mediacodec.o.b_2 exception =
                    (com.google.android.exoplayer2.mediacodec.o.b_2) throwable;
            ErrorBuilder builder = new ErrorBuilder();
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("diagnosticInfo", exception.d);
            n codecInfo = exception.c;
            // With no codec info the code is 40001. A stack is attached only when the direct cause
            // is r.b_2 and that cause has its own cause.
            if (codecInfo == null) {
                if (exception.getCause() instanceof r.b_2 && exception.getCause().getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause().getCause()));
                }
                return new ErrorInfo(40001, builder.build());
            } else {
                // With codec info the code is 40002. It carries codecInfo.a and the direct cause's
                // stack.
                builder.appendField("codec_info", codecInfo.a);
                if (exception.getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
                }
                return new ErrorInfo(40002, builder.build());
            }

        } else if (throwable instanceof f) {
            ErrorBuilder builder = new ErrorBuilder();
            builder.appendField("error_msg", throwable.getMessage());
            if (throwable instanceof m) {
                m exception = (m) throwable;
                builder.appendField("codec_info", String.valueOf(exception.a));
                builder.appendField("diagnosticInfo", exception.b);
                if (exception.getCause() != null) {
                    builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
                }
                // This check sits inside the m branch, so isSurfaceValid is reported only when the
                // throwable is also m.
                if (throwable instanceof com.google.android.exoplayer2.video.f) {
                    boolean isSurfaceValid = ((com.google.android.exoplayer2.video.f) throwable).c;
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
     * Not gated on c_4. r0 maps to 30001. j1 maps to 30003 when its a is true, otherwise to 30002.
     */
    public static ErrorInfo mapSourceError(@NonNull ExoPlaybackException e) {
        Throwable cause = e.getCause();
        if (cause instanceof r0) {
            Throwable throwable = (r0) cause;
            return new ErrorInfo(30001, throwable.getMessage());

        } else if (cause instanceof ParserException) {
            if (((ParserException) cause).a) {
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
        // Gated on c_4 == 1, like mapCodecError. l.a_2 and l.b_2 both map to 50001, and l.e maps
        // to 50002.
        if (e.c_4 != 1) {
            return null;
        }
        Throwable throwable = e.getCause();
        ErrorBuilder builder = new ErrorBuilder();
        if (throwable instanceof l.a_2) {
            l.a_2 exception = (l.a_2) throwable;
            builder.appendField("format", String.valueOf(exception.a));
            // For l.a_2 the message comes from the cause when that cause is audio.f.b_2.
            if (exception.getCause() instanceof com.google.android.exoplayer2.audio.f.b_2) {
                builder.appendField("error_msg", exception.getCause().getMessage());
            } else {
                builder.appendField("error_msg", exception.getMessage());
            }
            return new ErrorInfo(50001, builder.build());

        } else if (throwable instanceof l.b_2) {
            l.b_2 exception = (l.b_2) throwable;
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("format", String.valueOf(exception.c));
            if (exception.getCause() != null) {
                builder.appendField("stack", Log.getStackTraceString(exception.getCause()));
            }
            return new ErrorInfo(50001, builder.build());

        } else if (throwable instanceof l.e) {
            l.e exception = (l.e) throwable;
            builder.appendField("error_msg", exception.getMessage());
            builder.appendField("format", String.valueOf(exception.c));
            return new ErrorInfo(50002, builder.build());
        }
        return null;
    }

    public static void logVideoError(@NonNull ExoPlaybackException e) {
        // Only c_4 == 2 is examined. errorDesc stays empty when there is no cause.
        if (e.c_4 != 2) {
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
