/*
 * Listens for ON_FEATURE_TOGGLE_UPDATE on the network bus. Each event sets the shared
 * ToggleUtils.toggleUpdated flag and hands a task to ThreadPoolHelper. A failure to start that
 * task is reported as a non-fatal. register and unregister pass the same handler instance, so
 * unregister detaches exactly what register attached.
 */
package com.dalveren.app.stability;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolHelper;

public final class StabilityToggleListener implements IEventHandler {
    public final EventBusHandler handler = new EventBusHandler() {
        @Override
        public void onEvent(BusEvent busEvent) {
            // The flag is set before the task is submitted, so it is raised even when execute
            // throws.
            ToggleUtils.toggleUpdated.set(true);
            try {
                ThreadPoolHelper.execute(new com.facebook.appevents.ml.c(1));
            } catch (Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
        }
    };
    public final ToggleUtils monitor;

    public StabilityToggleListener(ToggleUtils tVar) {
        this.monitor = tVar;
    }

    @Override
    public void register() {
        EventBus.register("ON_FEATURE_TOGGLE_UPDATE", handler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unregister("ON_FEATURE_TOGGLE_UPDATE", handler, EventBus.BusType.NETWORK_BUS);
    }
}
