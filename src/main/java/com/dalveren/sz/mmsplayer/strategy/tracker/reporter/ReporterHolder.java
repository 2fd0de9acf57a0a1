package com.dalveren.sz.mmsplayer.strategy.tracker.reporter;

import androidx.transition.u;

public final class ReporterHolder {
    public u transitionHelper;

    public ReporterHolder() {
        // Each holder builds its own transitionHelper, constructed with the argument 2.
        this.transitionHelper = new u(2);
    }
}
