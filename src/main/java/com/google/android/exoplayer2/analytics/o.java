/*
 * Event that calls f and then r0 with the stored repeat mode on each listener; the other
 * constructor arguments are not kept.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class o implements ListenerSet.Event {
    public final int a;

    public o(int repeatMode, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, b_2.a_2 eventTime) {
        this.a = repeatMode;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).f();
        ((b_2) r).r0(a);
    }
}
