package com.dalveren.arch.network.factory;

import com.dalveren.shopeenetwork.common.tcp.TcpConnectionParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Sets up a new TcpConnectionParams.Builder (host, port, socket) before the connection is built;
 * RequestFactory runs it once for every connection it makes.
 */
public interface ConnectionBuilderInitializer extends Function1<TcpConnectionParams.Builder, Unit> {
}
