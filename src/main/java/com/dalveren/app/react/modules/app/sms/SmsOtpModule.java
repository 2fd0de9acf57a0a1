/*
 * Ties OtpEventReceiver's bus registration to the hosting React page's lifecycle and holds the
 * pendingPromise that the receiver resolves. The receiverRegistered flag keeps registration
 * paired: resume and stop each register at most once, while destroy unregisters only when
 * registered and resets the flag, so a later resume registers again.
 */
package com.dalveren.app.react.modules.app.sms;

import com.facebook.react.bridge.Promise;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.app.react.util.ReactLifecycleHandler;

public final class SmsOtpModule extends ModuleHelper implements ReactLifecycleHandler {

    public final ReactPageHost host;
    public final OtpEventReceiver receiver;
    public Promise pendingPromise;

    public SmsOtpModule(ReactPageHost host) {
        this.host = host;
        this.receiver = new OtpEventReceiver(this);
    }

    /**
     * Pausing leaves the receiver registered, so codes still arrive while the page is paused.
     */
    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
        registerOnce();
    }

    /**
     * The receiver listens for OTP events from the first resume or stop until destroy.
     */
    @Override
    public final void onStop() {
        registerOnce();
    }

    @Override
    public final void onDestroy() {
        if (this.receiverRegistered) {
            this.receiver.unregister();
            this.receiverRegistered = false;
        }
    }

    private boolean receiverRegistered;

    /**
     * Keeps the same handler from being added twice when resume and stop both fire; the sequence
     * resume, stop, resume registers it once.
     */
    private void registerOnce() {
        if (!this.receiverRegistered) {
            this.receiver.register();
            this.receiverRegistered = true;
        }
    }
}
