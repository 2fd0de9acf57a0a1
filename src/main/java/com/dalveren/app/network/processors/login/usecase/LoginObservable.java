/*
 * Base of a chain of login response handlers, each pointing to the next. process runs the subclass
 * hook and passes the response on only while the hook returns non-null, so any handler can end the
 * chain by returning null.
 */
package com.dalveren.app.network.processors.login.usecase;

import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.request.spp.AuthLoginRequest;
import com.dalveren.protocol.action.ResponseCommon;

import org.jetbrains.annotations.NotNull;

public abstract class LoginObservable {
    private final LoginObservable nextObservable;

    public LoginObservable(LoginObservable nextObservable) {
        this.nextObservable = nextObservable;
    }

    private final void logger(String text) {
    }

    public final void process(@NotNull LoginResponse loginResponse) {
        logger(">>>> " + getClass().getSimpleName() + " Start processing Login response");
        LoginResponse processed = onProcess(loginResponse);
        logger("<<<< " + getClass().getSimpleName() + " Complete processing Login response");

        // The returned value only decides whether to continue; the next handler still receives the
        // original loginResponse object. In a chain of A then B, if A returns null, B is never
        // reached.
        if (processed != null && nextObservable != null) {
            nextObservable.process(loginResponse);
        }
    }

    public abstract LoginResponse onProcess(@NotNull LoginResponse loginResponse);

    /**
     * Looks up the reply's request id among RequestManager's pending requests; if the id has no
     * request, getRequest gives null and instanceof yields false.
     */
    public final boolean isAutoLoginRequest(@NotNull ResponseCommon responseCommon) {
        RequestManager requestManager = RequestManager.getInstance();
        String reqId = responseCommon.requestid;
        return requestManager.getRequest(reqId) instanceof AuthLoginRequest;
    }
}
