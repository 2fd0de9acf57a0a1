/*
 * Event that calls u on each listener it is invoked with; the listener must be a b_2, or the cast
 * throws ClassCastException.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class d implements ListenerSet.Event {
    public final Object a;

    public d(b_2.a_2 eventTime, Object value, long durationMs) {
        this.a = value;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).u();
    }
}
