/*
 * Connects a ReactActivity3 page to the page-did-mount event on the network bus, as
 * PageMountListener does for fragments. register and unregister add and remove the same handler
 * instance. The handler hides the page's loading indicator on every event and calls the mount
 * callback only for the page's own tag or the wildcard -1.
 */
package com.dalveren.app.react;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.react.lifecycle.PageMountCallback;

public final class TransparentPageMountListener implements IEventHandler {
    public final EventBusHandler mountListener;
    public final ReactActivity3 page;

    public TransparentPageMountListener(ReactActivity3 target) {
        page = target;

        mountListener = new EventBusHandler() {
            @Override
            public final void onEvent(BusEvent event) {
                // Event data must be a non-null Integer. With page tag 12, events 12 and -1 fire
                // the callback, while event 7 only hides the indicator.
                int tag = (Integer) event.data;
                page.loadingIndicator.setVisible(false);
                if (tag == page.getReactTag() || tag == -1) {
                    PageMountCallback listener = page.pageMountCallback;
                    if (listener != null) {
                        listener.onPageMounted(page.getReactTag());
                    }
                }
            }
        };
    }

    @Override
    public final void register() {
        EventBus.register("REACT_PAGE_DID_MOUNT", mountListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("REACT_PAGE_DID_MOUNT", mountListener, EventBus.BusType.NETWORK_BUS);
    }
}
