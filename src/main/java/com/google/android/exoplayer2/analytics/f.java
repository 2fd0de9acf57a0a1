package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.dalveren.shpssdk.callback.ValueCallback2;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.detector.location.LocationMockType;

/**
 * As an event only b is read and must be the PlaybackParameters; the detection callback needs a
 * and b as its two targets.
 */
public final class f implements ListenerSet.Event, DeviceInfo.MockLocationCallback {
    public final Object a;

    public final Object b;

    public f(Object first, Object second) {
        this.a = first;
        this.b = second;
    }

    @Override
    public void invoke(Object r) {
        PlaybackParameters playbackParameters = (PlaybackParameters) b;
        ((b_2) r).L(playbackParameters);
    }

    @Override
    public void onDetect(boolean detected) {
        LocationMockType.deliverDetection((LocationMockType) a, (ValueCallback2) b, detected);
    }
}
