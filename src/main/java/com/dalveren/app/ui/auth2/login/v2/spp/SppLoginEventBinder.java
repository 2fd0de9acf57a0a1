/*
 * Connects SppLoginActivity to two network-bus events, NEW_LOGIN and LOGIN_FAIL. Each handler logs
 * the event and hides the loading indicator on the activity's loginView4 when that view exists.
 * register and unregister must be called in pairs, and because the handlers are kept in fields,
 * unregister removes the same instances that register added.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth.login.NewLoginEventData;
import com.dalveren.app.ui.auth2.ILoginSignUpView;

public final class SppLoginEventBinder implements IEventHandler {

    public final SppLoginActivity activity;

    public SppLoginEventBinder(SppLoginActivity activity) {
        this.activity = activity;
    }

    public final EventBusHandler newLoginListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The payload is cast without a check, so an event carrying another data type throws
            // ClassCastException here.
            NewLoginEventData data = (NewLoginEventData) event.data;
            SpLoggerHelper.logInfo(SpLoggerHelper.INSTANCE, "SppAuth-SppLoginActivity onNewLogin.", null, 6);
            ILoginSignUpView view = activity.loginView4;
            if (view != null) {
                view.hideLoading();
            }
        }
    };

    public final EventBusHandler loginFailListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // The payload must be a non-null ResponseData, since its error code and message are
            // read for the log line.
            ResponseData data = (ResponseData) event.data;
            SpLoggerHelper.logInfo(SpLoggerHelper.INSTANCE,
                    "SppAuth-SppLoginActivity onLoginFailed! errorCode=" + data.errcode + ", errorMsg=" + data.message,
                    null, 6);
            // Hiding is skipped when the activity holds no login view.
            ILoginSignUpView view = activity.loginView4;
            if (view != null) {
                view.hideLoading();
            }
        }
    };

    @Override
    public final void register() {
        EventBus.register("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("LOGIN_FAIL", loginFailListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("LOGIN_FAIL", loginFailListener, EventBus.BusType.NETWORK_BUS);
    }
}
