/*
 * Bridges OTP events from the app event bus to the SMS OTP module's waiting promise. The
 * constructor builds one EventBusHandler, and register and unregister add and remove that same
 * instance under "OTP_RECEIVED" on the network bus. Each event's data is taken as the code and,
 * when the owner has a pending promise, resolved as JSON such as {"error":0,"code":"123456"}; with
 * no pending promise the event is dropped.
 */
package com.dalveren.app.react.modules.app.sms;

import com.facebook.react.bridge.Promise;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.google.gson.JsonObject;

public final class OtpEventReceiver implements IEventHandler {

    public final SmsOtpModule owner;
    public final EventBusHandler eventListener;

    public OtpEventReceiver(SmsOtpModule smsOtpModule) {
        this.owner = smsOtpModule;
        this.eventListener = new EventBusHandler() {
            @Override
            public final void onEvent(BusEvent busEvent) {
                // The cast requires the event data to be a String; any other type throws
                // ClassCastException inside the handler.
                String code = (String) busEvent.data;
                // The promise is read when the event arrives, not at construction, so a promise
                // set on the owner after registration still receives the code.
                Promise promise = OtpEventReceiver.this.owner.pendingPromise;
                if (promise != null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("error", 0);
                    jsonObject.addProperty("code", code);
                    promise.resolve(jsonObject.toString());
                }
            }
        };
    }

    @Override
    public final void register() {
        EventBus.register("OTP_RECEIVED", this.eventListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("OTP_RECEIVED", this.eventListener, EventBus.BusType.NETWORK_BUS);
    }
}
