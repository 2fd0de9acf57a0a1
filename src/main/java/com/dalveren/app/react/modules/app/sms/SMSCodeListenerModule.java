package com.dalveren.app.react.modules.app.sms;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.ui.auth.phone.SmsOtpReceiver;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * Lets a page wait for an SMS code: the page's SmsOtpModule helper holds the promise, and its
 * OtpEventReceiver resolves it when SmsOtpReceiver posts OTP_RECEIVED on the network bus.
 */
@ReactModule(name = SMSCodeListenerModule.NAME)
public class SMSCodeListenerModule extends CompatReactBaseModule<SmsOtpModule> {

    public static final String NAME = "GASMSCodeListener";

    public final EventBusHelper eventBusHelper;

    public SMSCodeListenerModule(ReactApplicationCompatContext reactContext, EventBusHelper eventBusHelper) {
        super(reactContext);
        this.eventBusHelper = eventBusHelper;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Null when the host is no ReactPageHost. */
    @Override
    public SmsOtpModule initHelper(ReactHostActivity activity) {
        if (activity instanceof ReactPageHost) {
            return new SmsOtpModule((ReactPageHost) activity);
        }
        return null;
    }

    /**
     * Keeps the promise for the next code and starts listening for the SMS; the helper's receiver
     * passes codes on from the page's first resume or stop until its destroy.
     */
    @ReactMethod
    public void listenForSMSCode(int reactTag, Promise promise) {
        SmsOtpModule helper = isMatchingReactTag(reactTag) ? getHelper() : null;
        if (helper == null) {
            promise.reject("GASMSCodeListener", "no page to listen for");
            return;
        }
        helper.pendingPromise = promise;
        SmsOtpReceiver.startListening(helper.host.getContext());
    }
}
