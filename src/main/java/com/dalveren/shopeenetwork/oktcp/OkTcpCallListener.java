/*
 * Bridges the OkTcp library's callback to the app's TcpCallback. Both paths log when the call's
 * LoggingConfig is present and enabled. Both unwrap the payload when it is a WrapperOkTcpPacket
 * and convert the library error type to the common error. They then deliver a TcpResponse whose
 * status is false on failure and true on success. A payload of any other type is logged, and the
 * response carries a null packet.
 */
package com.dalveren.shopeenetwork.oktcp;

import com.ixtefen.oktcp.OkTcpCallback;
import com.ixtefen.oktcp.OkTcpRequest;
import com.ixtefen.oktcp.PackStatusChecker;
import com.ixtefen.tcpcore.exception.TcpErrorType;
import com.dalveren.shopeenetwork.common.LoggingConfig;
import com.dalveren.shopeenetwork.common.tcp.TcpCallback;
import com.dalveren.shopeenetwork.common.tcp.TcpPacket;
import com.dalveren.shopeenetwork.common.tcp.TcpResponse;

public final class OkTcpCallListener implements OkTcpCallback {
    /**
     * Receives the converted result exactly once per library callback.
     */
    public final TcpCallback callback;
    /**
     * Supplies the logging config, and its string form appears in the log entries.
     */
    public final OkTcpCall context;

    public OkTcpCallListener(OkTcpCall context, TcpCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onFailure(OkTcpRequest request, PackStatusChecker response) {
        LoggingConfig loggingConfig = context.getLoggingConfig();
        // True only when a config exists and is enabled, which also ensures loggingConfig is
        // non-null inside the block.
        boolean z = false;
        if (loggingConfig != null && loggingConfig.getEnabled()) {
            z = true;
        }
        if (z) {
            OkTcpExtensionsKt.logDebug(loggingConfig.getLogger(), "Call failed");
            // The config is read again from the call here, and the call, request and response
            // objects are printed as labelled pairs.
            OkTcpExtensionsKt.logInfo(
                    context.getLoggingConfig().getLogger(),
                    "Call failed",
                    "Call:",
                    context,
                    "OkTcp Request:",
                    request,
                    "OkTcp Response:",
                    response
            );
            // The same details go out again at error level, so a failure shows up at debug, info
            // and error levels.
            OkTcpExtensionsKt.logError(
                    context.getLoggingConfig().getLogger(),
                    "Call failed",
                    "Call:",
                    context,
                    "OkTcp Request:",
                    request,
                    "OkTcp Response:",
                    response
            );
        }
        TcpPacket packet = null;
        // Any other payload type, including null, yields null here. The assignment inside the
        // condition fills packet only when the wrapper holds one.
        WrapperOkTcpPacket wrapperOkTcpPacket = response.payload instanceof WrapperOkTcpPacket ? (WrapperOkTcpPacket) response.payload : null;
        if (wrapperOkTcpPacket == null || (packet = wrapperOkTcpPacket.getTcpPacket()) == null) {
            LoggingConfig loggingConfig1 = context.getLoggingConfig();
            boolean z1 = false;
            if (loggingConfig1 != null && loggingConfig1.getEnabled()) {
                z1 = true;
            }
            // This log decision uses its own config read, separate from the one above.
            if (z1) {
                OkTcpExtensionsKt.logError(
                        loggingConfig1.getLogger(), "Packet " + response.payload + " is not WrapperOkTcpPacket"
                );
            }
        }
        if (request != null) {
            OkTcpExtensionsKt.toTcpRequest(request);
        }
        // The state must be a TcpErrorType or null, since any other type fails the cast. A null
        // state becomes a null error.
        TcpErrorType error = (TcpErrorType) response.state;
        // The failure path always delivers status false, even when the state carried no error.
        callback.onFailure(new TcpResponse(error != null ? OkTcpExtensionsKt.toCommonError(error) : null, packet, false));
    }

    @Override
    public final void onSuccess(OkTcpRequest request, PackStatusChecker response) {
        LoggingConfig loggingConfig = context.getLoggingConfig();
        boolean z = false;
        if (loggingConfig != null && loggingConfig.getEnabled()) {
            z = true;
        }
        if (z) {
            OkTcpExtensionsKt.logDebug(loggingConfig.getLogger(), "Call response");
            OkTcpExtensionsKt.logInfo(
                    context.getLoggingConfig().getLogger(),
                    "Call response",
                    "Call:",
                    context,
                    "OkTcp Request:",
                    request,
                    "OkTcp Response:",
                    response
            );
        }
        TcpPacket packet = null;
        // Unwraps the payload the same way as the failure path, so a foreign payload still
        // produces a response, just with a null packet.
        WrapperOkTcpPacket wrapperOkTcpPacket = response.payload instanceof WrapperOkTcpPacket ? (WrapperOkTcpPacket) response.payload : null;
        if (wrapperOkTcpPacket == null || (packet = wrapperOkTcpPacket.getTcpPacket()) == null) {
            LoggingConfig loggingConfig1 = context.getLoggingConfig();
            boolean z1 = false;
            if (loggingConfig1 != null && loggingConfig1.getEnabled()) {
                z1 = true;
            }
            if (z1) {
                OkTcpExtensionsKt.logError(
                        loggingConfig1.getLogger(), "Packet " + response.payload + " is not WrapperOkTcpPacket"
                );
            }
        }
        TcpErrorType error = (TcpErrorType) response.state;
        // Status is true even when the state holds an error, so callers must check the error field
        // separately.
        TcpResponse tcpResponse = new TcpResponse(
                error != null ? OkTcpExtensionsKt.toCommonError(error) : null,
                packet,
                true
        );
        LoggingConfig loggingConfig2 = context.getLoggingConfig();
        boolean z2 = false;
        if (loggingConfig2 != null && loggingConfig2.getEnabled()) {
            z2 = true;
        }
        if (z2) {
            // Logs the full TcpResponse string, including the packet's debug text when a packet is
            // present.
            loggingConfig2.getLogger().info("Response: " + tcpResponse);
        }
        if (request != null) {
            OkTcpExtensionsKt.toTcpRequest(request);
        }
        // The callback runs only after all logging for this response has finished.
        callback.onResponse(tcpResponse);
    }
}
