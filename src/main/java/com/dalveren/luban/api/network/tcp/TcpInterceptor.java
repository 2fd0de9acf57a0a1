package com.dalveren.luban.api.network.tcp;

import com.ixtefen.oktcp.PackStatusChecker;

import org.jetbrains.annotations.NotNull;

/**
 * Inspects a PackStatusChecker and returns a boxed Integer, so the result can be null.
 */
public interface TcpInterceptor {
   Integer intercept(@NotNull PackStatusChecker checker);
}
