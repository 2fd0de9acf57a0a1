/*
 * Requests the integration link list on the worker thread. The response is neither stored nor
 * published. A failed status or exception leaves it null, and exceptions are logged.
 */
package com.dalveren.app.domain.interactor;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.network.http.api.IntegrationApi;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.integration.IntegrationResponse;
import com.dalveren.app.util.EventBusHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class GetIntegrationLinkListInteractor extends AbstractInteractor {
    @NotNull
    public final IntegrationApi api;

    @Override
    @NotNull
    public final String getInteractorName() {
        return "GetIntegrationLinkListInteractor";
    }

    public GetIntegrationLinkListInteractor(@NotNull EventBusHelper eventBusHelper, @NotNull IntegrationApi integrationApi) {
        super(eventBusHelper);
        this.api = integrationApi;
    }

    @Override
    public final void doWork() {
        BaseResponse baseResponse;
        try {
            Response execute = this.api.getIntegrationLinkList().execute();
            if (execute.isSuccessful()) {
                // A successful body is cast to IntegrationResponse.
                baseResponse = (IntegrationResponse) execute.body();
            } else {
                baseResponse = null;
            }
        } catch (Exception e) {
            AppLogger.d(e);
            baseResponse = null;
        }
        // The error code of a failed response is read but not acted on
        if ((baseResponse == null || !baseResponse.isSuccess()) && baseResponse != null) {
            Integer num = baseResponse.errorCode;
            if (num != null) {
                num.intValue();
            }
        }
    }
}
