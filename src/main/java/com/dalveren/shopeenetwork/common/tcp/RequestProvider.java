package com.dalveren.shopeenetwork.common.tcp;

import org.jetbrains.annotations.NotNull;

/**
 * Source of TcpConnection2 instances; buildRequest is declared to return non-null.
 */
public interface RequestProvider {
    @NotNull
    TcpConnection2 buildRequest();
}
