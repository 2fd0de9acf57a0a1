/*
 * Connects an OtpModule to the network event bus by adding or removing one inner handler under the
 * OTP_RECEIVED key. Each event's data is cast to String and wrapped in an OtpResponse. That
 * response then resolves whatever promise the module holds at that moment.
 */
package com.dalveren.app.web2.bridge.otp;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;
import com.dalveren.web.sdk.bridge.internal.WebPromise;
import com.dalveren.web.sdk.bridge.protocol.otp.OtpResponse;

public final class OtpEventRegistrar implements IEventHandler {
    public final OtpModule module;
    /**
     * A single instance is kept so that unregister removes the same object that register added.
     */
    public final OtpEventHandler handler = new OtpEventHandler();

    public OtpEventRegistrar(OtpModule module) {
        this.module = module;
    }

    @Override
    public void register() {
        EventBus.register("OTP_RECEIVED", this.handler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public void unregister() {
        EventBus.unregister("OTP_RECEIVED", this.handler, EventBus.BusType.NETWORK_BUS);
    }

    private final class OtpEventHandler implements EventBusHandler {
        @Override
        public void onEvent(BusEvent event) {
            // The cast requires the event data to be a String; other payload types throw
            // ClassCastException.
            String otp = (String) event.data;
            OtpModule module = OtpEventRegistrar.this.module;
            BridgeResult2<OtpResponse> result = BridgeResult2.withData(new OtpResponse(otp));
            WebPromise<BridgeResult2<OtpResponse>> promise = module.webPromise;
            // stopListening clears the module's promise, so events that arrive after it are
            // dropped.
            if (promise != null) {
                promise.resolve(result);
            }
        }
    }
}
