package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The batch of tracking events one upload carries (see EventConverter.toEventList).
 */
public final class EventList extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<Event> DEFAULT_EVENTS = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = Event.class)
    public final List<Event> events;

    public EventList(List<Event> events) {
        this.events = Message.immutableCopyOf(events);
    }

    private EventList(Builder builder) {
        this(builder.events);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EventList)) return false;
        return equals(events, ((EventList) other).events);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A null list hashes as 1, the hash of an empty list.
        if (result == 0) {
            result = events != null ? events.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EventList> {
        public List<Event> events;

        public Builder() {
        }

        public Builder(EventList message) {
            super(message);
            if (message == null) return;
            this.events = Message.copyOf(message.events);
        }

        public Builder events(List<Event> events) {
            this.events = Message.Builder.checkForNulls(events);
            return this;
        }

        @Override
        public EventList build() {
            return new EventList(this);
        }
    }
}
