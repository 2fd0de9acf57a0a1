/*
 * Listens for A/B test hot updates from AbtManager. On each update it posts the
 * ABTESTING_UPDATE_DATA_COMPLETED event through WebRegister with an empty payload rather than the
 * received data.
 */
package com.dalveren.app.util;

import com.dalveren.abt.AbtManager;
import com.dalveren.app.web.WebRegister;

import org.jetbrains.annotations.NotNull;

public final class AbTestUpdateListener implements AbtManager.HotUpdateListener {
    public final ExperimentManager owner;

    public AbTestUpdateListener(ExperimentManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdated(@NotNull String data) {
        owner.getClass();
        WebRegister.b("ABTESTING_UPDATE_DATA_COMPLETED", "");
    }
}
