/*
 * Keeps two objects for two roles. As a ListenerSet event it calls B0. As a track-info factory it
 * passes the index, group and support flags to DefaultTrackSelector.f, with a as selector
 * Parameters and b cast to String, so b must hold a String or null despite its Serializable type.
 */
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.source.p0;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.ListenerSet;

import java.io.Serializable;
import java.util.List;

public final class p implements ListenerSet.Event, DefaultTrackSelector.TrackInfo.Factory {

    public final Object a;

    public final Serializable b;

    public p(Object parameters, Serializable serializable) {
        this.a = parameters;
        this.b = serializable;
    }

    @Override
    public List create(int index, p0 group, int[] supports) {
        return DefaultTrackSelector.f(index, group,
                (DefaultTrackSelector.Parameters) a, supports,
                (String) b);
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).B0();
    }
}
