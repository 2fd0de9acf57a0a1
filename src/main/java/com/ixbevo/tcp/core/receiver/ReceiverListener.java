/*
 * Callback pair for a receiver: one method for each decoded packet and one for each TcpException.
 */
package com.ixbevo.tcp.core.receiver;

import com.ixbevo.tcp.exception.TcpException;
import com.ixbevo.tcp.model.TcpPacket;

import org.jetbrains.annotations.NotNull;

public interface ReceiverListener {
    void onError(@NotNull TcpException exception);

    void onPacket(@NotNull TcpPacket packet);
}
