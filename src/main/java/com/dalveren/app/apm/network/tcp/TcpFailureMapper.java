/*
 * Maps a network send status to the tracking error code of the same name, as either its reason
 * text or its numeric code. The two methods use the same case list and differ only in which getter
 * they call on TcpErrorCode, so a status added to one switch must be added to the other or the two
 * will disagree. No state is kept between calls.
 */
package com.dalveren.app.apm.network.tcp;

import com.dalveren.luban.api.network.tcp.TcpErrorCode;
import com.dalveren.shopeenetwork.common.tcp.SendStatus;

import org.jetbrains.annotations.NotNull;

public final class TcpFailureMapper {
    @NotNull
    public static final String getFailureReason(@NotNull SendStatus failureReason) {
        String reason;
        // Switching on a null enum throws NullPointerException before any case is tried.
        switch (failureReason) {
            case NONE:
                reason = TcpErrorCode.NONE.getReason();
                break;
            case TIMEOUT:
                reason = TcpErrorCode.TIMEOUT.getReason();
                break;
            case UNKNOWN_HOST:
                reason = TcpErrorCode.UNKNOWN_HOST.getReason();
                break;
            case SOCKET_ERROR:
                reason = TcpErrorCode.SOCKET_ERROR.getReason();
                break;
            case CONNECTION_DROPPED:
                reason = TcpErrorCode.CONNECTION_DROPPED.getReason();
                break;
            case SENDING_FAILED:
                reason = TcpErrorCode.SENDING_FAILED.getReason();
                break;
            // Any SendStatus constant without its own case falls through to UNKNOWN, so the method
            // always returns a reason.
            default:
                reason = TcpErrorCode.UNKNOWN.getReason();
                break;
        }
        return reason;
    }

    public static final int getFailureCode(@NotNull SendStatus failureReason) {
        int code;
        switch (failureReason) {
            case NONE:
                code = TcpErrorCode.NONE.getCode();
                break;
            case TIMEOUT:
                code = TcpErrorCode.TIMEOUT.getCode();
                break;
            case UNKNOWN_HOST:
                code = TcpErrorCode.UNKNOWN_HOST.getCode();
                break;
            case SOCKET_ERROR:
                code = TcpErrorCode.SOCKET_ERROR.getCode();
                break;
            case CONNECTION_DROPPED:
                code = TcpErrorCode.CONNECTION_DROPPED.getCode();
                break;
            case SENDING_FAILED:
                code = TcpErrorCode.SENDING_FAILED.getCode();
                break;
            // Same fallback as the reason lookup, so an unlisted status yields the UNKNOWN code
            // rather than failing.
            default:
                code = TcpErrorCode.UNKNOWN.getCode();
                break;
        }
        return code;
    }
}
