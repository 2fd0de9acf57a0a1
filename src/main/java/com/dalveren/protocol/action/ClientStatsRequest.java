package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * CMD_CLIENT_STATS: the request id, the client id of the last login device and the device statistics. Fields stay
 * null when absent.
 */
public final class ClientStatsRequest extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String clientid;

    @ProtoField(tag = 3)
    public final ClientDeviceInfo device_info;

    private ClientStatsRequest(Builder builder) {
        this.requestid = builder.requestid;
        this.clientid = builder.clientid;
        this.device_info = builder.device_info;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ClientStatsRequest> {

        public String requestid;
        public String clientid;
        public ClientDeviceInfo device_info;

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder clientid(String clientid) {
            this.clientid = clientid;
            return this;
        }

        public Builder device_info(ClientDeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        @Override
        public ClientStatsRequest build() {
            return new ClientStatsRequest(this);
        }
    }
}
