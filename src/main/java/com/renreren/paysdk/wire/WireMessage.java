package com.renreren.paysdk.wire;

import com.squareup.wire.Message;

/**
 * Base of the pay SDK's Wire-generated protobuf messages. The gateway recognises a request or a
 * response type as protobuf by this class and encodes it with WireAdapter.
 */
public abstract class WireMessage extends Message {
    protected WireMessage() {
    }
}
