package com.dalveren.app.network.processors.bizchat;

import android.util.Pair;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.extended.ExtendedHandler;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ServerID;

import java.io.IOException;

/**
 * Handles CMD_BIZ_CHAT_RECV (extended command 13) on CORE_SERVER_EXT: the notice that a biz chat
 * message arrived. The chat SDK's own BizChatArrivedProcessor receives the messages; nothing in the
 * tree shows what this handler does with the notice beyond reading its request id, so it logs it.
 */
public final class BizChatArrivedProcessor implements ExtendedHandler<ResponseCommon> {

    @Override
    public final int getCommandId() {
        return 13;
    }

    @Override
    public final int getServiceId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }

    @Override
    public final Pair<String, ResponseCommon> decode(byte[] data) throws IOException {
        ResponseCommon response = WireHolder.wire.parseFrom(data, 0, data.length, ResponseCommon.class);
        return new Pair<>(response.requestid, response);
    }

    @Override
    public final void onResult(String requestId, ResponseCommon data) {
        AppLogger.debug("CMD_BIZ_CHAT_RECV arrived, requestId = " + requestId);
    }
}
