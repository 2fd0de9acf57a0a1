/*
 * Packs a deferred call into a Runnable that picks its target by type. Type 0 hands code and
 * message to GAOAuthAgentModule's static credential handler. Type 1 forwards them, with the
 * promise, to setBrightness on the screen module. Any other type reports them as an error to a
 * GatewayCallback, with extra as the response string. The second constructor always uses type 1.
 */
package com.renreren.login.rnmodule;

import com.facebook.react.bridge.Promise;
import com.dalveren.addon.screen.bridge.react.RNDeviceScreenModule;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class RnDispatchTask implements Runnable {
    private final static int AUTHORIZATION_CREDENTIAL = 0;
    private final static int SET_BRIGHTNESS = 1;

    public final int type;
    public final Object target;
    public final Object extra;

    public final int code;
    public final String message;

    /**
     * target and extra must have the types that the chosen branch casts them to, or run() throws
     * ClassCastException.
     */
    public RnDispatchTask(Object target, int code, String message, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.message = message;
        this.extra = extra;
    }

    public RnDispatchTask(Promise promise, RNDeviceScreenModule deviceScreenModule, int code, String message) {
        this.type = SET_BRIGHTNESS;
        this.target = promise;
        this.extra = deviceScreenModule;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        switch (type) {
            case AUTHORIZATION_CREDENTIAL:
                GAOAuthAgentModule.runAuthorizationCredential((GAOAuthAgentModule) target, code, message, (PromiseResolver2) extra);
                break;
            case SET_BRIGHTNESS:
                ((RNDeviceScreenModule) extra).setBrightness(code, message, (Promise) target);
                break;
            // Any type other than 0 or 1, for example 2, lands here, so target must be a
            // GatewayCallback and extra a String or null.
            default:
                ((GatewayCallback) target).onError(code, message, (String) extra);
                break;
        }
    }

}
