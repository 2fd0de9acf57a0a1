/*
 * Ties a ReactNativeManager to the REACT_PAGE_DID_MOUNT event on the network bus, so a mounted
 * page's tag reaches the manager's lifecycle helper. register and unregister pass the same
 * listener object, which is created once per registrar, so unregister removes exactly what
 * register added.
 */
package com.dalveren.app.cws.rn;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.dalveren.app.react.lifecycle.ReactPageEventListener;

public final class RnPageMountRegistrar implements IEventHandler {
    public final EventBusHandler eventListener;
    public final ReactNativeManager item;

    {
        this.eventListener = new EventBusHandler() {
            @Override
            public final void onEvent(BusEvent event) {
                // The event data must be a non-null Integer, or this cast or unboxing throws.
                int event_reactTag = ((int)(((Integer)event.data)));
                ReactNativeManager manager = RnPageMountRegistrar.this.item;
                // Only the manager's current root tag or the value -1 is forwarded, and tags of
                // other pages are ignored.
                if(event_reactTag == manager.getCurrentRootTag() || event_reactTag == -1) {
                    ReactPageEventListener listener = manager.lifecycleHelper;
                    if(listener != null) {
                        listener.onTagReady(event_reactTag);
                    }
                }
            }
        };
    }

    public RnPageMountRegistrar(ReactNativeManager reactNativeManager) {
        this.item = reactNativeManager;
    }

    @Override
    public final void register() {
        EventBus.register("REACT_PAGE_DID_MOUNT", this.eventListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("REACT_PAGE_DID_MOUNT", this.eventListener, EventBus.BusType.NETWORK_BUS);
    }
}
