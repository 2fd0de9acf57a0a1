/*
 * Result wrapper delivered to a waiting request. Success carries a decoded message and Empty
 * carries null, and the constructor casts the message to T unchecked.
 */
package com.dalveren.app.network.processors.coroutine;

import com.squareup.wire.Message;

public abstract class CoroutineEvent<T> {

    public final T value;

    public static final class Empty<T> extends CoroutineEvent<T> {
        public Empty() {
            super(null);
        }
    }

    public static final class Success<T> extends CoroutineEvent<T> {
        public Success(Message message) {
            super(message);
        }
    }

    public CoroutineEvent(Message value) {
        this.value = (T) value;
    }
}
