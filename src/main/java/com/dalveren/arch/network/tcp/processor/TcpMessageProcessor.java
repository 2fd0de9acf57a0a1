/*
 * Abstract base joining BaseProcessor with MessageDecoder for one Wire message type T; subclasses
 * supply the decoding.
 */
package com.dalveren.arch.network.tcp.processor;

import com.squareup.wire.Message;

import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.app.network.processors.BaseProcessor;

abstract public class TcpMessageProcessor<T extends Message> extends BaseProcessor
        implements MessageDecoder<T> {

}
