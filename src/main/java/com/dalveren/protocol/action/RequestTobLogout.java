package com.dalveren.protocol.action;

import com.squareup.wire.Message;

/**
 * Request of the ToB (business account) logout, command CMD_TOB_LOGOUT. The packet builders send it
 * with business id 6 when no ToB business id is configured. No caller names its fields, so none are
 * declared here.
 */
public final class RequestTobLogout extends Message {

    private static final long serialVersionUID = 0L;

    public RequestTobLogout() {
    }

    private RequestTobLogout(RequestTobLogout.Builder builder) {
        this();
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RequestTobLogout;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<RequestTobLogout> {

        public Builder() {
        }

        public Builder(RequestTobLogout message) {
            super(message);
        }

        @Override
        public RequestTobLogout build() {
            return new RequestTobLogout(this);
        }
    }
}
