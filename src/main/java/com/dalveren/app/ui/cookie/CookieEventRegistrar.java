/*
 * Connects a CookiePrefsPresenter to the completion events of the accept-all and reject-all cookie
 * requests on the network event bus. Both handlers cast the event data to ApiResult and pass it to
 * the same handleResponse method, so the presenter handles the two outcomes the same way. The
 * handlers are kept in final fields so that unregister passes the same instances that register
 * added.
 */
package com.dalveren.app.ui.cookie;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.cookiesmanager.remote.ApiResult;

public final class CookieEventRegistrar implements IEventHandler {
    public final EventBusHandler acceptAllListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The cast assumes the posted data is an ApiResult. Any other type throws
            // ClassCastException before the presenter is reached.
            ApiResult result = (ApiResult) event.data;
            CookieEventRegistrar.this.presenter.handleResponse(result);
        }
    };
    public final EventBusHandler rejectAllListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            ApiResult result = (ApiResult) event.data;
            CookieEventRegistrar.this.presenter.handleResponse(result);
        }
    };
    public final CookiePrefsPresenter presenter;

    public CookieEventRegistrar(CookiePrefsPresenter cookiePrefsPresenter) {
        this.presenter = cookiePrefsPresenter;
    }

    @Override
    public final void register() {
        // Both topics are registered on NETWORK_BUS, and unregister must name the same bus and
        // topic strings to remove them.
        EventBus.register("COOKIE_PREFS_ACCEPT_ALL_COMPLETED", this.acceptAllListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("COOKIE_PREFS_REJECT_ALL_COMPLETED", this.rejectAllListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("COOKIE_PREFS_ACCEPT_ALL_COMPLETED", this.acceptAllListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("COOKIE_PREFS_REJECT_ALL_COMPLETED", this.rejectAllListener, EventBus.BusType.NETWORK_BUS);
    }
}
