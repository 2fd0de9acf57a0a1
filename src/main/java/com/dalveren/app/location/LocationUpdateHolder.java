package com.dalveren.app.location;

import android.location.Location;
import android.util.Pair;

import com.dalveren.app.util.datapoint.location.SplitInstallHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes a location that a task delivered to the thread waiting on the holder's queue, as the
 * pair (true, location). When a result is already waiting the new one is dropped.
 */
public final class LocationUpdateHolder implements Function1<Location, Unit> {

    public final SplitInstallHolder holder;

    public LocationUpdateHolder(SplitInstallHolder holder) {
        this.holder = holder;
    }

    @Override
    public Unit invoke(Location location) {
        holder.manager.a.offer(new Pair<>(true, location));
        return Unit.INSTANCE;
    }
}
