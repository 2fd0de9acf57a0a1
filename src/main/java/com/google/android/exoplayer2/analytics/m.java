/*
 * Event that stores an event time, a reason and old and new positions in milliseconds, and passes
 * all four to q0 on each listener in that order.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class m implements ListenerSet.Event {
    public final b_2.a_2 a;
    public final long c;
    public final long d;
    public final int b;

    public m(
            b_2.a_2 eventTime, int reason, long oldPositionMs, long newPositionMs) {
        this.a = eventTime;
        this.b = reason;
        this.c = oldPositionMs;
        this.d = newPositionMs;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).q0(a, b, c, d);
    }
}
