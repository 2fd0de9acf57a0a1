/*
 * Models the outcome a chat callback reports: four data-free states, each shared through one
 * static instance, and a failure that carries an integer code.
 */
package com.dalveren.sdk.modules.chat.callback;

import org.jetbrains.annotations.NotNull;

public abstract class ChatCallbackResult {

    /**
     * Cancelled, Empty, Loading and Success have no fields, so callers can compare a result
     * against the shared instance by reference.
     */
    public static final class Cancelled extends ChatCallbackResult {
        @NotNull
        public static final Cancelled instance = new Cancelled();
    }

    public static final class Empty extends ChatCallbackResult {
        @NotNull
        public static final Empty instance = new Empty();
    }

    public static final class Failure extends ChatCallbackResult {
        /**
         * Set once in the constructor; nothing here gives meaning to particular values.
         */
        public final int code;

        public Failure(int i) {
            super();
            this.code = i;
        }
    }

    public static final class Loading extends ChatCallbackResult {
        @NotNull
        public static final Loading instance = new Loading();
    }

    public static final class Success extends ChatCallbackResult {
        @NotNull
        public static final Success instance = new Success();
    }
}
