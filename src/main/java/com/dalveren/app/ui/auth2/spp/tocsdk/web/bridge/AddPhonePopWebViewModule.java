/*
 * Web bridge handler for the page-pop call on the add-phone page: it parses the request data as a
 * JSON object, logs it and passes it to the result callback given at construction.
 */
package com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge;

import com.google.gson.JsonObject;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.web.sdk.bridge.module.navigation.PopWebViewModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.PopWebViewRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

public final class AddPhonePopWebViewModule
        extends PopWebViewModule {

    @NotNull public final Function1<JsonObject, Unit> resultCallback;

    public AddPhonePopWebViewModule(
            @NotNull AddPhoneNumberWebActivity activity, @NotNull Function1<JsonObject, Unit> resultHandler) {
        super(activity);
        resultCallback =
                resultHandler;
    }

    @Override
    public final void onBridgeCalled(PopWebViewRequest o) {
        PopWebViewRequest request = o;
        // A null request is ignored and the callback is not called.
        if (request != null) {
            try {
                // Parsed with the navigator's Gson; anything thrown by parsing, logging or the
                // callback is caught below and does not reach the bridge caller.
                JsonObject result = NavigatorJson.gson.fromJson(request.getData(), JsonObject.class);
                SpLoggerHelper.log(
                        SpLoggerHelper.INSTANCE,
                        "AddPhonePopWebViewModuleImpl add phone result: -> " + result,
                        result,
                        4);

                resultCallback.invoke(result);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
    }
}
