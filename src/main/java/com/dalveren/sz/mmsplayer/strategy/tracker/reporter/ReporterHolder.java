package com.dalveren.sz.mmsplayer.strategy.tracker.reporter;

import com.dalveren.livetechtrackreport.data.TrackDataStore;

public final class ReporterHolder {
    public TrackDataStore transitionHelper;

    /**
     * The report parameters of the last task that finished reporting under this holder.
     */
    public TrackDataStore reportParams;

    public ReporterHolder() {
        // Each holder builds its own transitionHelper, an empty parameter store.
        this.transitionHelper = new TrackDataStore();
    }
}
