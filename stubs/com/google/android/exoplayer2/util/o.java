/*
 * Stand-in for the app's shrunk copy of ExoPlayer's ListenerSet (R8 name exoplayer2.util.o). The served
 * exoplayer-core 2.19.1 keeps its listener holder private, so the app's posted event task cannot reach
 * it under this name. c is that holder: a the listener, b the flags of the events it was sent, c
 * whether an iteration-finished event is due, d whether it has been released.
 */
package com.google.android.exoplayer2.util;

public final class o {
    private o() {
    }

    public static final class c<T> {
        public final T a;
        public FlagSet.Builder b = new FlagSet.Builder();
        public boolean c;
        public boolean d;

        public c(T listener) {
            this.a = listener;
        }
    }
}
