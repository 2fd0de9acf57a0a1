/*
 * Contract for a handler keyed by service and command id that decodes its payload and receives the
 * decoded result.
 */
package com.dalveren.app.network.processors.extended;

import com.dalveren.app.network.compat.MessageDecoder;
import com.squareup.wire.Message;

public interface ExtendedHandler<T extends Message> extends MessageDecoder<T> {
    int getCommandId();

    int getServiceId();

    void onResult(String requestId, T data);
}
