/*
 * Verifies a user-entered OTP code with OtpApi. verifyOtp stores the code and phone details on the
 * instance and starts the work, and doWork then sends one synchronous verifyVcode request. A
 * response that is HTTP-successful and flagged successful by the server yields a success event
 * carrying the returned vcode token. Every other outcome, including a thrown exception, posts an
 * error event with a numeric code and a message, so results reach callers only through the
 * EventBusHelper bus.
 */
package com.dalveren.app.domain.interactor.otp;

import com.ixtefen.andriod.appkit.eventbus.BusEvents.VerifyOtpErrorEvent;
import com.ixtefen.andriod.appkit.eventbus.BusEvents.VerifyOtpSuccessEvent;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.OtpApi;
import com.dalveren.app.network.http.data.otp.VerifyVcodeRequest;
import com.dalveren.app.network.http.data.otp.VerifyVcodeResponse;
import com.dalveren.app.network.http.data.otp.VerifyVcodeResponseData;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.ui.auth.signup.phone.PhoneSignUpData;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.phonenumber.PhoneNumberHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class VerifyOtpV4Interactor extends AbstractInteractor
{
    @NotNull
    public final OtpApi otpApi;
    /**
     * Starts empty; doWork does nothing until a non-empty code is stored.
     */
    @NotNull
    public String otpCode;
    public boolean resend;
    public Integer countryCode;
    public String phoneNumber;
    public String sessionToken;
    
    public VerifyOtpV4Interactor(@NotNull EventBusHelper bus, @NotNull final OtpApi api) {
        super(bus);
        this.otpApi = api;
        this.otpCode = "";
    }
    
    /**
     * This entry point always sets resend to true and clears sessionToken before starting the
     * work.
     */
    public static void verifyOtp(final VerifyOtpV4Interactor interactor, final String code, final Integer n, final String phoneNumber) {
        interactor.otpCode = code;
        interactor.resend = true;
        interactor.countryCode = n;
        interactor.phoneNumber = PhoneNumberHelper.stripNonDigits(phoneNumber);
        interactor.sessionToken = null;
        interactor.executeAndTrace();
    }
    
    @Override
    public final void doWork() {
        // An empty code returns without posting any event, so listeners receive neither success
        // nor error.
        if (this.otpCode.length() == 0) {
            return;
        }
        try {
            final Boolean resend = this.resend;
            // Blocks until the server answers; network failures surface as exceptions handled by
            // the catch.
            final Response execute = this.otpApi.verifyVcode(new VerifyVcodeRequest(this.otpCode, this.countryCode, this.phoneNumber, this.sessionToken, resend)).execute();
            final VerifyVcodeResponse body = (VerifyVcodeResponse) execute.body();
            // All three must hold: a 2xx status, a non-null body, and the body's own success flag.
            if (execute.isSuccessful() && body != null && body.isSuccess()) {
                final VerifyOtpSuccessEvent successEvent = EventBusHelper.getBus().verifyOtpSuccessEvent;
                // unboxes the error code, so a missing code ends in the error path below
                body.errorCode.intValue();
                final VerifyVcodeResponseData data = body.getData();
                // A missing data block still counts as success, and the event then carries a null
                // token.
                final String vcodeToken = data != null ? data.getVcodeToken() : null;
                successEvent.data = new PhoneSignUpData(vcodeToken);
                successEvent.post();
            }
            else {
                final VerifyOtpErrorEvent errorEvent = EventBusHelper.getBus().verifyOtpErrorEvent;
                final Integer errorCode = body != null ? body.errorCode : null;
                // A null body or a null error code both become -1.
                final int intValue = errorCode != null ? errorCode : -1;
                final String errorMessage = body != null ? body.errorMsg : null;
                errorEvent.data = new ResponseData(intValue, errorMessage, null);
                errorEvent.post();
            }
        }
        catch (Exception ex) {
            // Any Exception, including a timeout, maps to -1 with the exception's message; there
            // is no separate timeout code as in the send interactor.
            final VerifyOtpErrorEvent errorEvent = EventBusHelper.getBus().verifyOtpErrorEvent;
            errorEvent.data = new ResponseData(-1, ex.getMessage(), null);
            errorEvent.post();
        }
    }
    
    @Override
    @NotNull
    public final String getInteractorName() {
        return "VerifyOtpV4Interactor";
    }
}
