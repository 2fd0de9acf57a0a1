package com.dalveren.shopeenetwork.common.tcp;

import org.jetbrains.annotations.NotNull;

/**
 * Source of TcpConnectionParams instances; buildRequest is declared to return non-null.
 */
public interface RequestProvider {
    @NotNull
    TcpConnectionParams buildRequest();
}
