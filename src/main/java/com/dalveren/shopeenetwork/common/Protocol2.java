/*
 * Named protocol identifiers, each a subclass with a shared INSTANCE whose toString returns its
 * fixed wire name. Equality is not overridden, so two objects are equal only when they are the
 * same reference. Compare against the INSTANCE fields, or compare names via toString, rather than
 * against newly constructed objects.
 */
package com.dalveren.shopeenetwork.common;

import org.jetbrains.annotations.NotNull;

public abstract class Protocol2 {

    @NotNull
    public final String name;

    @Override
    @NotNull
    public final String toString() {
        // Returns the name unchanged, e.g. Http2.INSTANCE.toString() gives "h2".
        return this.name;
    }

    /**
     * Stored as given; each subclass passes a fixed literal.
     */
    public Protocol2(String name) {
        this.name = name;
    }

    public static final class Http10 extends Protocol2 {
        @NotNull
        public static final Http10 INSTANCE;

        public Http10() {
            super("http/1.0");
        }

        static {
            // Set when the class initializes, before outside code reads INSTANCE.
            INSTANCE = new Http10();
        }
    }

    public static final class Http11 extends Protocol2 {
        @NotNull
        public static final Http11 INSTANCE;

        public Http11() {
            super("http/1.1");
        }

        static {
            INSTANCE = new Http11();
        }
    }

    public static final class Spdy31 extends Protocol2 {
        @NotNull
        public static final Spdy31 INSTANCE;

        public Spdy31() {
            super("spdy/3.1");
        }

        static {
            INSTANCE = new Spdy31();
        }
    }

    public static final class Http2 extends Protocol2 {
        @NotNull
        public static final Http2 INSTANCE;

        public Http2() {
            super("h2");
        }

        static {
            INSTANCE = new Http2();
        }
    }

    /**
     * Its name "h2_prior_knowledge" differs from Http2's "h2", so the two never match by name.
     */
    public static final class Http2PriorKnowledge extends Protocol2 {
        @NotNull
        public static final Http2PriorKnowledge INSTANCE;

        public Http2PriorKnowledge() {
            super("h2_prior_knowledge");
        }

        static {
            INSTANCE = new Http2PriorKnowledge();
        }
    }

    public static final class Quic extends Protocol2 {
        @NotNull
        public static final Quic INSTANCE;

        public Quic() {
            super("quic");
        }

        static {
            INSTANCE = new Quic();
        }
    }

    public static final class Tcp extends Protocol2 {
        @NotNull
        public static final Tcp INSTANCE;

        public Tcp() {
            super("tcp");
        }

        static {
            INSTANCE = new Tcp();
        }
    }
}
