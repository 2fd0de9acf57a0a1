package com.dalveren.app.domain.interactor;

import com.ixtefen.andriod.appkit.eventbus.BusEvents;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.network.http.api.UnbindPhoneApi;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.unbindphone.UnbindPhoneByVcodeRequest;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.phonenumber.PhoneNumberHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Frees a phone number from the account it is bound to, once CheckUnbindPhoneByVcodeInteractor
 * said it may, so that the sign-up can go on with it. The callers fill the four fields from their
 * flow and then call execute(); the answer goes out only as the UNBIND_PHONE_BY_VCODE_DONE event.
 */
public final class SignUpInteractor extends AbstractInteractor {
    @NotNull
    public final UnbindPhoneApi unbindPhoneApi;
    /** The token the OTP verification gave for the phone. */
    public String sessionToken;
    public String phone;
    /** The request id of the flow. */
    public String deviceInfo;
    public int operationType;

    public SignUpInteractor(@NotNull EventBusHelper dataManager, @NotNull UnbindPhoneApi unbindPhoneApi) {
        super(dataManager);
        this.unbindPhoneApi = unbindPhoneApi;
        this.sessionToken = "";
        this.phone = "";
        this.deviceInfo = "";
    }

    public final void execute() {
        executeAndTrace();
    }

    @Override
    @NotNull
    public final String getInteractorName() {
        return "SignUpInteractor";
    }

    @Override
    public final void doWork() {
        BaseResponse baseResponse;
        try {
            Response response = this.unbindPhoneApi.unbindPhoneByVcode(new UnbindPhoneByVcodeRequest(this.sessionToken,
                    PhoneNumberHelper.Companion.stripNonDigits(this.phone), this.deviceInfo, this.operationType)).execute();
            // A non-2xx status and a thrown exception both end with null data.
            baseResponse = response.isSuccessful() ? (BaseResponse) response.body() : null;
        } catch (Exception e) {
            AppLogger.d(e);
            baseResponse = null;
        }
        // Always sent, so listeners treat null data as a failed unbind.
        BusEvents.UnbindPhoneDoneEvent event = EventBusHelper.getBus().unbindPhoneDoneEvent;
        event.data = baseResponse;
        event.send();
    }
}
