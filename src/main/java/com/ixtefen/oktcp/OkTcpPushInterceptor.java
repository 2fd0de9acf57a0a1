package com.ixtefen.oktcp;

import com.ixtefen.oktcp.internal.CompositeLoader;

/**
 * Sees each push (a packet that matches no pending call) in turn; what it returns is handed to
 * the next interceptor.
 */
public interface OkTcpPushInterceptor {
    CompositeLoader interceptPush(CompositeLoader chain);
}
