/*
 * Handles backend-call responses of packet type 211. It decodes a ResponseBackend message into its
 * request id plus the message. On processing it releases the pending request and posts a success
 * or error event on the user's bus. Text payloads routed to handleString always count as an error
 * with code -100.
 */
package com.dalveren.app.network.processors;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.compat.MessageDecoder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.protocol.action.ResponseBackend;

import java.io.IOException;

public final class BackendResponseProcessor extends BaseProcessor implements MessageDecoder<ResponseBackend> {

    @Override
    @NonNull
    public final Pair<String, ResponseBackend> decode(byte[] rawData) throws IOException {
        // Parses the whole array, from offset 0 to its length, as one ResponseBackend.
        ResponseBackend data = WireHolder.wire.parseFrom(rawData, 0, rawData.length, ResponseBackend.class);
        final String requestId = data.requestid;
        return new Pair<>(requestId, data);
    }

    @Override
    public final void processResponse(int cmd, byte[] rawData) throws IOException {
        ResponseBackend data = WireHolder.wire.parseFrom(rawData, 0, rawData.length, ResponseBackend.class);
        final String requestId = data.requestid;
        // Passes the id to ackRequest before any event is posted, so the request is released
        // whatever the errcode is.
        ackRequest(requestId);
        final BusHolder busHolder = ShopeeApplication.getInstance()
                .userComponent
                .busHolder();
        // An errcode of 0 means success; any other value, e.g. 5, is forwarded inside the error
        // event.
        if (data.errcode.intValue() == 0) {
            busHolder.bus.post("CMD_CALL_BACKEND_SUCCUSS", new BusEvent());
        } else {
            busHolder.bus.post("CMD_CALL_BACKEND_ERROR", new BusEvent(data.errcode));
        }
    }

    @Override
    public final void handleString(String content) {
        EventBusHelper bus = ShopeeApplication.getInstance()
                .userComponent
                .busHolder().bus;
        bus.post("CMD_CALL_BACKEND_ERROR", new BusEvent(-100));
    }

    @Override
    public final int getType() {
        return 211;
    }

    public static final class BusHolder {
        public EventBusHelper bus;

        public BusHolder(EventBusHelper bus) {
            this.bus = bus;
        }
    }
}
