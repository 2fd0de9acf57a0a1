/*
 * Runs a two-phase OTP request against OtpApi using one mutable instance. sendOtp stores the phone
 * details and starts the work, and doWork then either fetches OTP settings or sends the
 * verification code, depending on settingsFetched. The first run calls getSettingsV2 and, only
 * when the server reports success, flips settingsFetched so the next run on the same instance
 * calls sendVcode instead. Results are never returned; each outcome is posted as a success or
 * error event on the EventBusHelper bus. Both requests carry the action-type list and installation
 * status built by the two helper methods.
 */
package com.dalveren.app.domain.interactor.otp;

import com.ixtefen.andriod.appkit.eventbus.BusEvents.GetOtpSettingsErrorEvent;
import com.ixtefen.andriod.appkit.eventbus.BusEvents.GetOtpSettingsSuccessEvent;
import com.ixtefen.andriod.appkit.eventbus.BusEvents.SendOtpErrorEvent;
import com.ixtefen.andriod.appkit.eventbus.BusEvents.SendOtpSuccessEvent;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.network.http.api.OtpApi;
import com.dalveren.app.network.http.data.otp.AppInstallationStatus;
import com.dalveren.app.network.http.data.otp.GetSettingsV2Request;
import com.dalveren.app.network.http.data.otp.GetSettingsV2Response;
import com.dalveren.app.network.http.data.otp.GetSettingsV2ResponseData;
import com.dalveren.app.network.http.data.otp.OtpSessionInfo;
import com.dalveren.app.network.http.data.otp.SendVcodeRequest;
import com.dalveren.app.network.http.data.otp.SendVcodeResponse;
import com.dalveren.app.network.http.data.otp.SendVcodeResponseData;
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData;
import com.dalveren.app.ui.auth2.otp.v4.OtpRequestParams;
import com.dalveren.app.ui.auth2.otp3rd.ConstantZeroLambda;
import com.dalveren.app.ui.auth2.otp3rd.ConstantZeroLambdaAlt;
import com.dalveren.app.ui.auth2.otp3rd.LazyInitHolder;
import com.dalveren.app.ui.auth2.otp3rd.WhatsAppInstalledCheck;
import com.dalveren.app.ui.auth2.otp3rd.WhatsAppNotInstalledCheck;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.phonenumber.PhoneNumberHelper;
import com.dalveren.protocol.shop.VcodeActionType;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.sequences.SequencesKt;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public final class SendOtpV4SessionInteractor extends AbstractInteractor {
    @NotNull
    public final OtpApi otpApi;
    @NotNull
    public final List<Integer> channelIds;
    /**
     * Filled by sendOtp before each run; doWork reads these fields at call time, not at
     * construction.
     */
    public Integer countryCode;
    public String phoneNumber;
    public String verificationToken;
    public Integer channelId;
    public String sessionId;
    /**
     * Chooses the phase in doWork. It starts false, becomes true only after a successful settings
     * response, and is not reset anywhere in this class.
     */
    public boolean settingsFetched;

    public SendOtpV4SessionInteractor(@NotNull EventBusHelper eventBusHelper, @NotNull OtpApi otpApi) {
        super(eventBusHelper);
        this.otpApi = otpApi;
        this.channelIds = kotlin.collections.CollectionsKt.emptyList();
    }

    /**
     * Static entry point: it overwrites the request fields on the given instance and then hands
     * off through executeAndTrace.
     */
    public static void sendOtp(SendOtpV4SessionInteractor interactor, Integer countryCode, String phoneNumber, Integer channelId, String sessionId) {
        interactor.countryCode = countryCode;
        // The phone number is normalised through PhoneNumberHelper.stripNonDigits before it is
        // stored.
        interactor.phoneNumber = PhoneNumberHelper.stripNonDigits(phoneNumber);
        // Cleared on every call, so a run started here sends null as the verification token.
        interactor.verificationToken = null;
        interactor.channelId = channelId;
        interactor.sessionId = sessionId;
        interactor.executeAndTrace();
    }

    @Override
    public final void doWork() {
        // Fired on every run, in both phases, before any network call.
        EventBusHelper.getBus().sendOtpStartEvent.fire();
        // Settings must succeed once before any code is sent; until then each run repeats the
        // settings request.
        if (settingsFetched) {
            Object result;
            try {
                Integer countryCode = this.countryCode;
                Integer channelId = this.channelId;
                Boolean bool = true;
                String phoneNumber = this.phoneNumber;
                String verificationToken = this.verificationToken;
                String sessionId = this.sessionId;
                ArrayList arrayList = buildActionTypeList();
                AppInstallationStatus appInstallationStatus = buildInstallationStatus();
                // channelId and sessionId are sent only in this phase; the settings request below
                // leaves them out.
                SendVcodeRequest request = new SendVcodeRequest(countryCode, channelId, bool, phoneNumber, verificationToken, sessionId, null, arrayList, appInstallationStatus, bool, 64, null);

                // Retrofit's execute is synchronous, so this blocks the calling thread, and any
                // thrown exception goes to the catch below.
                Response d0Var = otpApi.sendVcode(request).execute();
                // Holding the Response here means the failure check after the try finds nothing;
                // only the catch replaces it with a Result.Failure.
                result = d0Var;
                SendVcodeResponse response = (SendVcodeResponse) d0Var.body();
                if (d0Var.isSuccessful()) {
                    Integer errorCode = response != null ? response.errorCode : null;
                    // A missing error code, or a missing body, becomes -1.
                    int intValue = errorCode != null ? errorCode : -1;
                    String str = response != null ? response.errorMsg : null;
                    SendVcodeResponseData data;
                    // Each field is read null-safely, so an absent body or absent data leaves
                    // every one of these null without throwing.
                    Integer deliveryChannel = (response == null || (data = response.getData()) == null) ? null : data.getDeliveryChannel();
                    SendVcodeResponseData data2;
                    List<Integer> availableChannels = (response == null || (data2 = response.getData()) == null) ? null : data2.getAvailableChannels();
                    SendVcodeResponseData data3;
                    Integer preferredChannel = (response == null || (data3 = response.getData()) == null) ? null : data3.getPreferredChannel();
                    SendVcodeResponseData data4;
                    List<Integer> hiddenAvailableChannels = (response == null || (data4 = response.getData()) == null) ? null : data4.getHiddenAvailableChannels();
                    SendVcodeResponseData data5;
                    Boolean skipChannelConfirmation = (response == null || (data5 = response.getData()) == null) ? null : data5.getSkipChannelConfirmation();
                    SendVcodeResponseData data6;
                    OtpSessionInfo sessionInfo = (response == null || (data6 = response.getData()) == null) ? null : data6.getSessionInfo();

                    OtpRequestParams otpRequestParams = new OtpRequestParams(intValue, str, deliveryChannel, availableChannels, preferredChannel, hiddenAvailableChannels, skipChannelConfirmation, sessionInfo);
                    // The outcome follows the body's own success flag, not just the HTTP status.
                    // For example, an HTTP 200 whose body reports failure goes to the error event,
                    // still carrying the server's error code and channel data.
                    boolean success = response != null && response.isSuccess();
                    if (success) {
                        SendOtpSuccessEvent successEvent = EventBusHelper.getBus().sendOtpSuccessEvent;
                        successEvent.data = otpRequestParams;
                        successEvent.post();
                    } else {
                        SendOtpErrorEvent errorEvent = EventBusHelper.getBus().sendOtpErrorEvent;
                        errorEvent.data = otpRequestParams;
                        errorEvent.post();
                    }
                } else {
                    // A non-2xx status always reports -1, whatever the body held.
                    postSendError(-1, response != null ? response.errorMsg : null);
                }
            } catch (Throwable th) {
                // Catches every Throwable, including one thrown while posting an event inside the
                // try.
                result = ResultKt.createFailure(th);
            }
            // Unwraps the failure. A SocketTimeoutException reports -100, any other error reports
            // -1, and neither passes on a message.
            Throwable error = (result instanceof Result.Failure ? ((Result.Failure) result).exception : null);
            if (error != null) {
                postSendError(error instanceof SocketTimeoutException ? -100 : -1, null);
            }
        } else {
            Object result2;
            try {
                Integer countryCode2 = this.countryCode;
                String phoneNumber2 = this.phoneNumber;
                String verificationToken2 = this.verificationToken;
                ArrayList arrayList2 = buildActionTypeList();
                AppInstallationStatus appInstallationStatus2 = buildInstallationStatus();
                Boolean bool2 = true;
                // This request omits channelId and sessionId, which only the send phase uses.
                GetSettingsV2Request request2 = new GetSettingsV2Request(countryCode2, phoneNumber2, verificationToken2, arrayList2, appInstallationStatus2, bool2);

                Response d0Var2 = otpApi.getSettingsV2(request2).execute();
                result2 = d0Var2;
                GetSettingsV2Response response2 = (GetSettingsV2Response) d0Var2.body();
                if (d0Var2.isSuccessful()) {
                    if (response2 != null && response2.isSuccess()) {
                        // Set before the success event is posted, so a listener that starts
                        // another run right away reaches the send phase.
                        settingsFetched = true;
                        GetSettingsV2ResponseData data6 = response2.getData();
                        Boolean needCaptcha = data6 != null ? data6.getNeedCaptcha() : null;
                        GetSettingsV2ResponseData data7 = response2.getData();
                        Integer preferredChannel2 = data7 != null ? data7.getPreferredChannel() : null;
                        GetSettingsV2ResponseData data8 = response2.getData();
                        List<Integer> availableChannels3 = data8 != null ? data8.getAvailableChannels() : null;
                        GetSettingsV2ResponseData data9 = response2.getData();
                        List<Integer> hiddenAvailableChannels2 = data9 != null ? data9.getHiddenAvailableChannels() : null;
                        GetSettingsV2ResponseData data10 = response2.getData();
                        Boolean skipChannelConfirmation2 = data10 != null ? data10.getSkipChannelConfirmation() : null;
                        GetSettingsV2ResponseData data11 = response2.getData();
                        OtpSessionInfo sessionInfo2 = data11 != null ? data11.getSessionInfo() : null;
                        GetSettingsV2EventData params = new GetSettingsV2EventData(needCaptcha, preferredChannel2, availableChannels3, hiddenAvailableChannels2, skipChannelConfirmation2, sessionInfo2);
                        GetOtpSettingsSuccessEvent settingsEvent = EventBusHelper.getBus().getOtpSettingsSuccessEvent;
                        settingsEvent.data = params;
                        settingsEvent.post();
                    } else {
                        Integer errorCode2 = response2 != null ? response2.errorCode : null;
                        // Reached when HTTP succeeded but the body is missing or reports failure;
                        // a null error code becomes -1.
                        int intValue2 = errorCode2 != null ? errorCode2 : -1;
                        postSettingsError(intValue2, response2 != null ? response2.errorMsg : null);
                    }
                } else {
                    // A non-2xx status reports -1, the same as in the send phase.
                    postSettingsError(-1, response2 != null ? response2.errorMsg : null);
                }
            } catch (Throwable th2) {
                result2 = ResultKt.createFailure(th2);
            }
            Throwable error2 = (result2 instanceof Result.Failure ? ((Result.Failure) result2).exception : null);
            if (error2 != null) {
                // The same mapping as the send phase: a timeout gives -100, anything else -1.
                postSettingsError(error2 instanceof SocketTimeoutException ? -100 : -1, null);
            }
        }
    }

    /**
     * Builds two lists from channelIds. The first keeps ids that pass WhatsAppNotInstalledCheck
     * and maps them with ConstantZeroLambda; the second keeps those that pass
     * WhatsAppInstalledCheck and maps them with ConstantZeroLambdaAlt. The sequences are lazy, and
     * toList evaluates each one once.
     */
    public final AppInstallationStatus buildInstallationStatus() {
        List<Integer> channelIdList = this.channelIds;
        int defaultValue = LazyInitHolder.DEFAULT_VALUE;
        return new AppInstallationStatus(
                SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(channelIdList), WhatsAppNotInstalledCheck.INSTANCE), ConstantZeroLambda.INSTANCE)),
                SequencesKt.toList(SequencesKt.map(SequencesKt.filter(CollectionsKt.asSequence(this.channelIds), WhatsAppInstalledCheck.INSTANCE), ConstantZeroLambdaAlt.INSTANCE))
        );
    }

    /**
     * Returns uniqueList, not arrayList. The capacity hint for arrayList is the size of
     * channelIds, or 10 if it were not a Collection.
     */
    public final ArrayList buildActionTypeList() {
        List<Integer> channelIdList = this.channelIds;
        int defaultValue = LazyInitHolder.DEFAULT_VALUE;
        ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(channelIdList, 10));
        ArrayList uniqueList = new ArrayList();
        uniqueList.add(VcodeActionType.SEND_SMS_OTP.getValue());
        uniqueList.add(VcodeActionType.SEND_VOICE_OTP.getValue());
        // SMS and voice come first; further action types are appended without duplicates
        for (Number num : (ArrayList<Number>) arrayList) {
            int intValue = num.intValue();
            // contains compares boxed Integers with equals, so value equality decides what counts
            // as a duplicate.
            if (!uniqueList.contains(Integer.valueOf(intValue))) {
                uniqueList.add(Integer.valueOf(intValue));
            }
        }

        return uniqueList;
    }

    /**
     * Writes into the event object held by the bus rather than creating a new one, so each post
     * overwrites the previous data; it is used only by the settings phase.
     */
    public final void postSettingsError(int errorCode, String errorMessage) {
        GetOtpSettingsErrorEvent errorEvent = EventBusHelper.getBus().getOtpSettingsErrorEvent;
        errorEvent.data = new OtpRequestParams(errorCode, errorMessage, 252);
        errorEvent.post();
    }

    /**
     * Counterpart of postSettingsError for the send phase, filling the bus's shared send-error
     * event the same way.
     */
    public final void postSendError(int errorCode, String errorMessage) {
        SendOtpErrorEvent errorEvent = EventBusHelper.getBus().sendOtpErrorEvent;
        errorEvent.data = new OtpRequestParams(errorCode, errorMessage, 252);
        errorEvent.post();
    }

    @Override
    @NotNull
    public final String getInteractorName() {
        return "SendOtpV4SessionInteractor";
    }
}
