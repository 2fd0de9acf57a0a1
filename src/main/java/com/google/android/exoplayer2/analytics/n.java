/*
 * Event that calls r, then v0, then w on each listener; the event time and the two values it
 * stores are not passed to any of them.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class n implements ListenerSet.Event {
    public final Object a;
    public final Object b;
    public final Object c;

    public n(b_2.a_2 eventTime, Object first, Object second) {
        this.a = eventTime;
        this.b = first;
        this.c = second;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).r();
        ((b_2) r).v0();
        ((b_2) r).w();
    }
}
