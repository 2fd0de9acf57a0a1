package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reply to CMD_CLIENT_STATS: the request echo and the client id that the server assigns. Fields stay null when absent.
 */
public final class ClientStatsResponse extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String clientid;

    private ClientStatsResponse(Builder builder) {
        this.requestid = builder.requestid;
        this.clientid = builder.clientid;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ClientStatsResponse)) return false;
        ClientStatsResponse o = (ClientStatsResponse) obj;
        return equals(requestid, o.requestid)
                && equals(clientid, o.clientid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (requestid != null ? requestid.hashCode() : 0);
            result = result * 37 + (clientid != null ? clientid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ClientStatsResponse> {

        public String requestid;
        public String clientid;

        public Builder() {
        }

        public Builder(ClientStatsResponse message) {
            super(message);
            if (message == null) return;
            this.requestid = message.requestid;
            this.clientid = message.clientid;
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder clientid(String clientid) {
            this.clientid = clientid;
            return this;
        }

        @Override
        public ClientStatsResponse build() {
            return new ClientStatsResponse(this);
        }
    }
}
