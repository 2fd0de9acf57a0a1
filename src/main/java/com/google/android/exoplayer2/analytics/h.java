/*
 * Event that picks a callback by the stored index: 0 calls Y on the listener, and any other value,
 * negatives included, calls n.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

public final class h implements ListenerSet.Event {
    public final int a;

    public h(b_2.a_2 eventTime, int index) {
        this.a = index;
    }

    @Override
    public void invoke(Object r) {
        switch (a) {
            case 0:
                ((b_2) r).Y();
                break;

            default:
                ((b_2) r).n();
                break;
        }
    }
}
