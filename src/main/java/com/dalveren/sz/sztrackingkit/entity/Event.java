/*
 * Defines a Wire protobuf message that carries an event header in field 1 and raw body bytes in
 * field 2. A message is created with the constructor or through Builder, whose build() passes its
 * fields to the private constructor. Equality compares both fields, and the hash code is cached
 * after the first call.
 */
package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * event data transport object
 */

public final class Event extends Message {

    private static final long serialVersionUID = 0L;

    static {
        ByteString defaultBody = ByteString.EMPTY;
    }

    @ProtoField(tag = 1)
    public final Header header;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString body;

    public Event(Header header, ByteString body) {
        this.header = header;
        this.body = body;
    }

    private Event(Builder builder) {
        this(builder.header, builder.body);
        // Passes the builder to the Wire base class after the fields are copied.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Event)) return false;
        Event o = (Event) other;
        // The Message equals(a, b) helper accepts null on either side, so two events with null
        // fields are equal.
        return equals(header, o.header) &&
                equals(body, o.body);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means it has not been computed
        // yet: a result that really is 0 is computed again on each call.
        int result = hashCode;
        if (result == 0) {
            result = header != null ? header.hashCode() : 0;
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Event> {
        public Header header;
        public ByteString body;

        public Builder() {
        }

        public Builder(Event message) {
            super(message);
            // A null source leaves both builder fields null.
            if (message == null) return;
            this.header = message.header;
            this.body = message.body;
        }

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public Event build() {
            return new Event(this);
        }
    }
}
