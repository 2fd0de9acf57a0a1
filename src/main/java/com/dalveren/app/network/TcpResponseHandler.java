package com.dalveren.app.network;

import com.dalveren.shopeenetwork.common.tcp.TcpInterceptor;

import kotlin.jvm.functions.Function1;

/**
 * Handles a pushed TCP response before the push interceptors see it: it returns the source to pass
 * on (the same one, another one, or null to keep the one given).
 */
public interface TcpResponseHandler extends Function1<TcpInterceptor.ResponseSource, TcpInterceptor.ResponseSource> {
}
