package com.dalveren.arch.network.factory;

import com.dalveren.shopeenetwork.common.tcp.TcpPacket;

import java.io.InputStream;

import kotlin.jvm.functions.Function1;

/**
 * Reads the next packet from a TCP input stream; PacketStreamReader keeps one and runs it over
 * whichever stream was set last.
 */
public interface PacketParser extends Function1<InputStream, TcpPacket> {
}
