/*
 * Base class for the response processors in this package. Each subclass decodes its own response
 * and handles its result. This class fixes the service id to the core extension server, supplies
 * the login flow from the application component, and reports request failures to that flow.
 */
package com.dalveren.app.network.processors.spp;

import com.renvemex.network.app.support.NetworkDataRouter;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.processors.extended.ExtendedHandler;
import com.dalveren.app.network.processors.extended.RequestFailedListener;
import com.dalveren.app.network.processors.login.LoginProcessor;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ServerID;
import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public abstract class BaseSppProcessor<T extends Message> implements ExtendedHandler<T>, RequestFailedListener {

    @NotNull
    public static LoginProcessor.LoginFlow getLoginCallback() {
        return ShopeeApplication.getInstance().component.getLoginRequestProcessor();
    }

    @Override
    public void onRequestFailed(@NotNull String requestId) {
        // A failed request becomes a common response with errcode -100 for that request id, passed
        // to the login flow with -1. Some subclasses override this with their own failure events.
        ResponseCommon responseCommon = new ResponseCommon.Builder()
                .requestid(requestId)
                .errcode(-100)
                .build();
        final LoginProcessor.LoginFlow loginFlow = getLoginCallback();
        loginFlow.notifyLoginFailure(responseCommon, -1);
    }

    public final void setRequestId(String requestId) {
        // Despite its name, this cancels whatever NetworkDataRouter holds under the key.
        // Subclasses call it once a response for that request id arrives.
        NetworkDataRouter.getInstance().cancelByKey(requestId);
    }

    @Override
    public final int getServiceId() {
        return ServerID.CORE_SERVER_EXT.getValue();
    }
}
