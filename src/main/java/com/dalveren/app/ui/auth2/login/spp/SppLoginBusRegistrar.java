/*
 * Subscribes an SppLoginActivity to the NEW_LOGIN and LOGIN_FAIL events on the network bus and
 * clears its loading indicator when either event arrives. Both handlers are built once in the
 * constructor and kept in fields, so register and unregister pass the same instances. Each handler
 * logs through SpLoggerHelper, then hides loading only if the activity's loginView is non-null.
 */
package com.dalveren.app.ui.auth2.login.spp;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth.login.NewLoginEventData;
import com.dalveren.app.ui.auth2.ILoginSignUpView;

public final class SppLoginBusRegistrar implements IEventHandler
{
    public final SppLoginActivity activity;
    public final EventBusHandler newLoginHandler;
    public final EventBusHandler loginFailHandler;

    public SppLoginBusRegistrar(SppLoginActivity activity) {
        // The handlers read SppLoginBusRegistrar.this.activity only when an event fires. Assigning
        // that field after building them therefore works, as long as register is called after
        // construction.
        newLoginHandler = new EventBusHandler() {
            @Override
            public final void onEvent(BusEvent event) {
                // The cast assumes NEW_LOGIN always carries a NewLoginEventData. The value is not used
                // further.
                NewLoginEventData data = (NewLoginEventData) event.data;
                SppLoginActivity target = SppLoginBusRegistrar.this.activity;
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-SppLoginActivity onNewLogin.", null, 6);
                // loginView can still be null if the event arrives before the view is set; in that
                // case hiding is skipped rather than throwing.
                ILoginSignUpView view = target.loginView;
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
        loginFailHandler = new EventBusHandler() {
            @Override
            public final void onEvent(BusEvent event) {
                // The cast requires LOGIN_FAIL events to carry a ResponseData. Any other payload
                // type throws ClassCastException, and a null payload fails when errcode is read.
                ResponseData responseData = (ResponseData) event.data;
                SppLoginActivity target = SppLoginBusRegistrar.this.activity;
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE,
                        "SppAuth-SppLoginActivity onLoginFailed! errorCode=" + responseData.errcode
                        + ", errorMsg=" + responseData.message, null, 6);
                ILoginSignUpView view = target.loginView;
                if (view != null) {
                    view.hideLoading();
                }
            }
        };
        this.activity = activity;
    }

    @Override
    public final void register() {
        // unregister mirrors these two keys and the bus type, so both subscriptions are removed
        // together.
        EventBus.register("NEW_LOGIN", newLoginHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.register("LOGIN_FAIL", loginFailHandler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("NEW_LOGIN", newLoginHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("LOGIN_FAIL", loginFailHandler, EventBus.BusType.NETWORK_BUS);
    }
}
