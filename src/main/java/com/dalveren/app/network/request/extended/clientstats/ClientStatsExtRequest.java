/*
 * Sends client statistics through the extended-request path: ExtRequest.send calls getMessage,
 * getServerId and getSize here to build the two header bytes and the body. The message combines
 * the request id, the client id and the stats converted by toProtobuf.
 */
package com.dalveren.app.network.request.extended.clientstats;

import com.dalveren.app.network.request.extended.ExtRequest;
import com.dalveren.protocol.action.ClientStatsRequest;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ServerID;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public final class ClientStatsExtRequest extends ExtRequest {
    @NotNull
    public final String clientId;
    @NotNull
    public final ClientStats stats;

    public ClientStatsExtRequest(@NotNull String clientId, @NotNull ClientStats clientStats) {
        this.clientId = clientId;
        this.stats = clientStats;
    }

    @Override
    @NotNull
    public final Message getMessage() {
        ClientStatsRequest clientStatsRequest;
        ClientStatsRequest.Builder builder = new ClientStatsRequest.Builder();
        // The message is rebuilt on each call, so the request id and stats are read at the moment
        // send runs.
        builder.requestid(this.requestId.valueAsString()).clientid(this.clientId).device_info(this.stats.toProtobuf());
        clientStatsRequest = builder.build();
        return clientStatsRequest;
    }

    @Override
    public final int getServerId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }

    @Override
    public final int getSize() {
        return CommandExt.CMD_CLIENT_STATS.getValue();
    }
}
