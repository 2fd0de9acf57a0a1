/*
 * Subscribes two receivers on the network event bus. ON_FEATURE_TOGGLE_UPDATE triggers the same
 * IO-pool persist of the delayed-init toggle that LubanFeatureUpdateListener runs.
 * CCMS_TOGGLE_UPDATE queues an AnalyticsCallbackHelper, as LubanModuleUpdateListener does. Neither
 * receiver reads the event's content.
 */
package com.dalveren.app.apm;

import app.text.bundle.AnalyticsCallbackHelper;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.apm.ccms.LuBanDelayInitSwitch;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskExecutor;

public final class ToggleUpdateRegistrar implements IEventHandler {

    public final LuBanMgr host;
    /**
     * The receivers are kept in fields so that unregister passes the very instances that register
     * subscribed.
     */
    public final EventBusHandler featureToggleReceiver = new EventBusHandler() {
        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            TaskExecutor.Holder.instance.execute(PoolType.IO, () -> {
                // A feature (A/B) update: keeps the delayed-init experiment for the next start.
                LuBanDelayInitSwitch.INSTANCE.persistDelayInitToggle();
                return null;
            });
        }
    };
    /**
     * Each event queues a new task instance, so a burst of events queues several runs.
     */
    public final EventBusHandler ccmsToggleReceiver = new EventBusHandler() {
        @Override // com.ixtefen.android.appkit.eventbus.EventBusHandler
        public final void onEvent(BusEvent busEvent) {
            TaskExecutor.Holder.instance.execute(PoolType.IO, new AnalyticsCallbackHelper());
        }
    };

    public ToggleUpdateRegistrar(LuBanMgr luBanMgr) {
        this.host = luBanMgr;
    }

    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void register() {
        // Both topics use NETWORK_BUS; unregister repeats the same topic, handler and bus triples.
        EventBus.register("ON_FEATURE_TOGGLE_UPDATE", this.featureToggleReceiver, EventBus.BusType.NETWORK_BUS);
        EventBus.register("CCMS_TOGGLE_UPDATE", this.ccmsToggleReceiver, EventBus.BusType.NETWORK_BUS);
    }

    @Override // com.ixtefen.android.appkit.eventbus.IEventHandler
    public final void unregister() {
        EventBus.unregister("ON_FEATURE_TOGGLE_UPDATE", this.featureToggleReceiver, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("CCMS_TOGGLE_UPDATE", this.ccmsToggleReceiver, EventBus.BusType.NETWORK_BUS);
    }
}
