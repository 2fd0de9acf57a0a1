/*
 * Event that calls B on each listener with the stored MediaLoadData and IOException; the event
 * time, load info and cancel flag given to the constructor are not kept, and a null error reaches
 * B as null.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

import java.io.IOException;

public final class l implements ListenerSet.Event {
    public final com.google.android.exoplayer2.source.MediaLoadData a;
    public final IOException b;

    public l(b_2.a_2 eventTime,
             com.google.android.exoplayer2.source.LoadEventInfo loadEventInfo,
             com.google.android.exoplayer2.source.MediaLoadData mediaLoadData,
             IOException error,
             boolean wasCancelled) {
        this.a = mediaLoadData;
        this.b = error;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).B(a, b);
    }
}
