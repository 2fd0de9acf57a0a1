/*
 * Checks a verification code for unbinding a phone number. The caller sets vcode, phoneNumber,
 * token and type and then runs the interactor. doWork sends one request on the worker thread and
 * publishes the response body on the bus's unbind-phone check event. An unsuccessful HTTP status
 * or any thrown exception publishes null instead, so listeners must read null as failure.
 */
package com.dalveren.app.domain.interactor;

import com.ixtefen.andriod.appkit.eventbus.BusEvents;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.network.http.api.UnbindPhoneApi;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.unbindphone.CheckUnbindPhoneByVcodeRequest;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.phonenumber.PhoneNumberHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class CheckUnbindPhoneByVcodeInteractor extends AbstractInteractor {
    @NotNull
    public final EventBusHelper dataManager;
    public String phoneNumber;
    public int type;
    @NotNull
    public final UnbindPhoneApi unbindPhoneApi;
    public String vcode;

    @Override
    @NotNull
    public final String getInteractorName() {
        return "CheckUnbindPhoneByVcodeInteractor";
    }

    /**
     * The string fields start as empty strings and type as 0, so a request built before the caller
     * sets them carries those defaults rather than nulls.
     */
    public CheckUnbindPhoneByVcodeInteractor(@NotNull EventBusHelper dataManager, @NotNull UnbindPhoneApi unbindPhoneApi) {
        super(dataManager);
        this.dataManager = dataManager;
        this.unbindPhoneApi = unbindPhoneApi;
        this.vcode = "";
        this.phoneNumber = "";
        this.token = "";
    }

    public String token;

    @Override
    public final void doWork() {
        BaseResponse baseResponse;
        try {
            // execute() blocks until the response arrives, which is acceptable only because doWork
            // runs off the calling thread.
            Response response = this.unbindPhoneApi.checkUnbindPhoneByVcode(new CheckUnbindPhoneByVcodeRequest(this.vcode,
                    PhoneNumberHelper.Companion.stripNonDigits(this.phoneNumber), this.token, this.type)).execute();
            if (response.isSuccessful()) {
                baseResponse = (BaseResponse) response.body();
            } else {
                baseResponse = null;
            }
        } catch (Exception e) {
            AppLogger.d(e);
            baseResponse = null;
        }
        // The event object is taken from the shared bus and its data overwritten before sending.
        BusEvents.UnbindPhoneCheckEvent event = EventBusHelper.getBus().unbindPhoneCheckEvent;
        event.data = baseResponse;
        event.send();
    }
}
