/*
 * Reacts to network-bus events of a phone sign-up flow and moves the shared SignUpFlowController
 * through it: an accepted OTP starts an account-existence check, codes 4 or 16 from that check
 * send a RegisterRequest, and a found account loads its user info and opens ExistedUserActivity_.
 * A separate unbind branch either runs the presenter's SignUpInteractor or registers directly, and
 * falls back to handing the stored user data to the activity when the server reports failure. The
 * controller's fields (session token, phone, device info, user data) are the only state carried
 * between events, so later handlers rely on earlier ones having filled them. register() must run
 * before any event can arrive, and unregister() removes the same final handler instances from the
 * same topics.
 */
package com.dalveren.app.ui.auth2.flow;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.domain.interactor.SignUpInteractor;
import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.network.processors.spp.RegisterProcessor;
import com.dalveren.app.network.request.GetUserInfoRequest;
import com.dalveren.app.network.request.login.AccountExistRequest;
import com.dalveren.app.network.request.spp.RegisterRequest;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.tracking.trackingerror.ErrorTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.auth.login.NewLoginEventData;
import com.dalveren.app.ui.auth.signup.phone.PhoneSignUpData;
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.otp.OtpView;
import com.dalveren.app.ui.auth2.otp.OtpViewHelper;
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData;
import com.dalveren.app.ui.auth2.otp.v4.OtpRequestParams;
import com.dalveren.app.ui.auth2.signup.ExistedUserActivity_;
import com.dalveren.app.ui.auth2.signup.SignUpActivity;
import com.dalveren.app.ui.auth2.signup.relink.UserDataCallback;
import com.dalveren.app.ui.auth2.signup2.BaseSignUpPresenter;
import com.dalveren.app.ui.auth2.signup2.SignUpPresenter;
import com.dalveren.app.util.Navigator;
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker;
import com.dalveren.app.web.protocol.IvsLoginData;
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent;
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode;
import com.dalveren.protocol.action.ResponseCommon;

import java.util.List;

/**
 * Holds one anonymous handler per bus topic as a final field, so the object passed to subscribe is
 * the same one later passed to unsubscribe.
 */
public final class SignUpEventHandler implements IEventHandler {
    /**
     * Shared flow state read and written by the handlers; those typed as FlowController use only
     * its progress and activity access, while the others also read and write its sign-up fields.
     */
    public final SignUpFlowController controller;

    /**
     * OTP verification failure: logs the code and message and clears the progress indicator; no
     * message is shown to the user from here.
     */
    public final EventBusHandler phoneVerifyErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseData responseData = (ResponseData) busEvent.data;
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onOtpVerifyError! errorCode=").append(responseData.errcode).append(", errorMsg=").append(responseData.message).toString(), null, 6);
            flowController.hideProgress();
        }
    };

    /**
     * Result of the unbind-eligibility check. A null response counts as a system error; success
     * hands the controller's session token, phone, device info and operation type to the
     * SignUpInteractor and runs it; any other response gives the stored user data to the activity.
     */
    public final EventBusHandler checkUnbindPhoneDoneHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            BaseResponse baseResponse = (BaseResponse) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            UserDataCallback userDataCallback = null;
            // Both values are null-guarded so the log line still works for the null response
            // handled just below.
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onCheckUnbindPhoneByVCodeDone! errorCode=").append(baseResponse != null ? Integer.valueOf(baseResponse.errorCode) : null).append(", errorMsg=").append(baseResponse != null ? baseResponse.errorMsg : null).toString(), null, 6);
            // Progress is hidden before branching, so the null, success and failure paths all
            // start with the indicator cleared.
            signUpFlowController.hideProgress();
            if (baseResponse == null) {
                LaunchHelper.showSystemErrorToast();
                // The error toast is also recorded as an error_toast impression, but only when the
                // activity has a track context.
                PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(signUpFlowController.getActivity());
                if (activityTrackContext != null) {
                    activityTrackContext.logEmptySectionImpression("error_toast");
                }
            } else if (baseResponse.isSuccess()) {
                // With no activity the success result is dropped without any message.
                if (signUpFlowController.getActivity() != null) {
                    BaseSignUpPresenter baseSignUpPresenter = signUpFlowController.presenter;
                    // Only SignUpPresenter carries a SignUpInteractor; any other presenter type
                    // just logs an error and nothing runs.
                    if (baseSignUpPresenter instanceof SignUpPresenter) {
                        SignUpInteractor signUpInteractor = ((SignUpPresenter) baseSignUpPresenter).signUpInteractor;
                        String str = signUpFlowController.sessionToken;
                        String str2 = signUpFlowController.phone;
                        String str3 = signUpFlowController.deviceInfo;
                        int i = signUpFlowController.operationType;
                        // The fields are copied onto the interactor right before execute, so it
                        // runs with the controller's values as they are at this moment.
                        signUpInteractor.sessionToken = str;
                        signUpInteractor.phone = str2;
                        signUpInteractor.deviceInfo = str3;
                        signUpInteractor.operationType = i;
                        signUpInteractor.execute();
                    } else {
                        AppLogger.logError("unbindPhoneByVcode Failed! Not SppSignUpPresenter.");
                    }
                }
            } else {
                Activity activity = signUpFlowController.getActivity();
                // Failure path: the activity receives the stored user data only if it implements
                // UserDataCallback; otherwise nothing further happens.
                if (activity instanceof UserDataCallback) {
                    userDataCallback = (UserDataCallback) activity;
                }
                if (userDataCallback != null) {
                    userDataCallback.onUserDataLoaded(signUpFlowController.userData);
                }
            }
        }
    };
    /**
     * Result of the actual unbind. Unlike the check handler, every branch here requires a live
     * activity; success starts registration directly, with the same request setup as the
     * account-not-found path, and records a reclaim event.
     */
    public final EventBusHandler unbindPhoneDoneHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            BaseResponse baseResponse = (BaseResponse) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            UserDataCallback userDataCallback = null;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onUnbindPhoneByVCodeDone errorCode=").append(baseResponse != null ? Integer.valueOf(baseResponse.errorCode) : null).append(", errorMsg=").append(baseResponse != null ? baseResponse.errorMsg : null).toString(), null, 6);
            signUpFlowController.hideProgress();
            if (signUpFlowController.getActivity() != null) {
                if (baseResponse == null) {
                    LaunchHelper.showSystemErrorToast();
                    PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(signUpFlowController.getActivity());
                    if (activityTrackContext != null) {
                        activityTrackContext.logEmptySectionImpression("error_toast");
                    }
                } else if (baseResponse.isSuccess()) {
                    // Progress was just hidden above and is shown again here for the registration
                    // request.
                    signUpFlowController.showProgress();
                    String sessionToken = signUpFlowController.sessionToken;
                    // A null session token is sent as an empty string, so the request never
                    // receives null for it.
                    RegisterRequest registerRequest = new RegisterRequest(signUpFlowController.phone, sessionToken == null ? "" : sessionToken, signUpFlowController.deviceInfo);
                    // retryCount is set to 2 here exactly as in the account-not-found path; keep
                    // the two in step if registration retries change.
                    registerRequest.retryCount = 2;
                    registerRequest.send();
                    AppsFlyerTracker.trackEvent("login_via_reclaim");
                } else {
                    // Failure path: same fallback as the check handler, the stored user data goes
                    // to the activity only if it implements UserDataCallback.
                    Activity activity = signUpFlowController.getActivity();
                    if (activity instanceof UserDataCallback) {
                        userDataCallback = (UserDataCallback) activity;
                    }
                    if (userDataCallback != null) {
                        userDataCallback.onUserDataLoaded(signUpFlowController.userData);
                    }
                }
            }
        }
    };
    /**
     * Login failure routed to whichever sign-up view the activity exposes. The log labels
     * serviceId as the error code and requestId as the message, and those same two fields pick the
     * reaction below.
     */
    public final EventBusHandler loginFailHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseData responseData = (ResponseData) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onLoginFailed! errorCode=").append(responseData.serviceId).append(", errorMsg=").append(responseData.requestId).toString(), null, 6);
            // Failure tracking uses the controller's sppRequest together with the serviceId code.
            TrackingErrorReporter.trackError(LoginErrorCode.SIGN_UP_WITH_SMS, signUpFlowController.sppRequest, responseData.serviceId);
            signUpFlowController.hideProgress();
            Activity activity = signUpFlowController.getActivity();
            ILoginSignUpView iLoginSignUpView = null;
            // The relink SignUpActivity exposes relinkPresenter and the signup2 SignUpActivity
            // exposes signUpView; any other activity, or none, leaves the view null.
            if (activity instanceof SignUpActivity) {
                iLoginSignUpView = ((SignUpActivity) activity).relinkPresenter;
            } else if (activity instanceof com.dalveren.app.ui.auth2.signup2.SignUpActivity) {
                iLoginSignUpView = ((com.dalveren.app.ui.auth2.signup2.SignUpActivity) activity).signUpView;
            }
            if (iLoginSignUpView != null) {
                int i = responseData.serviceId;
                // Code selection: serviceId 9 shows requestId in a confirm dialog, 25 shows it as
                // a message, 98 opens the IVS login route and finishes the activity, and any other
                // value, e.g. 3, goes to onNetworkError.
                if (i == 9) {
                    iLoginSignUpView.showConfirmDialog(responseData.requestId, false);
                } else if (i == 25) {
                    iLoginSignUpView.showMessage(responseData.requestId, false);
                } else if (i != 98) {
                    iLoginSignUpView.onNetworkError(responseData);
                } else {
                    Navigator navigator = iLoginSignUpView.getNavigator();
                    // The IVS data takes the flow number and token from the response body plus the
                    // constant 2, so for code 98 the response object must be present.
                    navigator.navigate(new IvsLoginData(responseData.response.ivs_flow_no, responseData.response.ivs_token, 2), "n/IVS_LOGIN");
                    iLoginSignUpView.getActivity().finish();
                }
            } else {
                // Without a view the failure cannot be shown, so an exception is thrown and caught
                // on the spot and reported to the non-fatal tracker under the tag SignUpFlow; the
                // user sees nothing.
                try {
                    throw new RuntimeException("View is null");
                } catch (Exception exception) {
                    LuBanMgr.getNonFatalTracker().report(exception, "SignUpFlow");
                }
            }
        }
    };
    /**
     * An account already uses this phone: its user info is requested by the returned userid.
     * Progress is not hidden here, so the indicator shown after OTP success stays up while user
     * info loads.
     */
    public final EventBusHandler accountFoundSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseCommon responseCommon = (ResponseCommon) busEvent.data;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onAccountFoundSuccess", null, 6);
            new GetUserInfoRequest().sendUserInfoRequest(responseCommon.userid);
        }
    };
    public final EventBusHandler accountFoundFailHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            String str;
            ResponseData responseData = (ResponseData) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onAccountFoundFail! errorCode=").append(responseData.errcode).append(", errorMsg=").append(responseData.message).toString(), null, 6);
            int i = responseData.errcode;
            // Codes 4 and 16 are the only ones that continue the flow; e.g. errcode 16 with an
            // activity present sends a RegisterRequest and returns, skipping the toast and error
            // reporting, while with no activity it returns doing nothing.
            if (i == 4 || i == 16) {
                // No account is bound to this phone yet, so go on with registration
                if (signUpFlowController.getActivity() != null) {
                    // Progress is shown for the registration request; the register error handler
                    // is one place that hides it again.
                    signUpFlowController.showProgress();
                    String sessionToken = signUpFlowController.sessionToken;
                    RegisterRequest registerRequest = new RegisterRequest(signUpFlowController.phone, sessionToken == null ? "" : sessionToken, signUpFlowController.deviceInfo);
                    registerRequest.retryCount = 2;
                    registerRequest.send();
                    return;
                }
                return;
            }
            // Message choice: a non-empty server message wins; otherwise errcode -100 picks
            // sp_network_error, 1 picks sp_invalid_phone_number, and anything else, e.g. 5, picks
            // sp_system_error.
            if (!TextUtils.isEmpty(responseData.message)) {
                str = responseData.message;
            } else {
                int i2 = responseData.errcode;
                if (i2 == -100) {
                    str = o0.t(R.string.sp_network_error);
                } else if (i2 != 1) {
                    str = o0.t(R.string.sp_system_error);
                } else {
                    str = o0.t(R.string.sp_invalid_phone_number);
                }
            }
            // Every code other than 4 and 16 ends here: the toast is shown, logged as an
            // error_toast impression with the same code and text, and reported as an account-exist
            // API error. Progress is not hidden on this path.
            LaunchHelper.showMessageToast(str);
            PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(signUpFlowController.getActivity());
            if (activityTrackContext != null) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error_code", responseData.errcode);
                jsonObject.addProperty("error_message", str);
                activityTrackContext.logSectionImpressions("error_toast", kotlin.collections.CollectionsKt.listOf(jsonObject));
            }
            ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.SIGN_UP_WITH_SMS, ErrorEvent.CMD_ACCOUNT_EXIST, responseData.errcode);
        }
    };
    /**
     * User info for the existing account. Exactly one record is expected; a list of zero or two
     * entries, or a missing activity, is treated as an error.
     */
    public final EventBusHandler userInfoLoadHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            List list = (List) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onUserInfoLoadSuccess", null, 6);
            // With an activity, the error path shows a system toast, logs the impression and
            // finishes the activity; without one it returns silently.
            if (list.size() != 1 || signUpFlowController.getActivity() == null) {
                Activity activity = signUpFlowController.getActivity();
                if (activity != null) {
                    LaunchHelper.showSystemErrorToast();
                    PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(signUpFlowController.getActivity());
                    if (activityTrackContext != null) {
                        activityTrackContext.logEmptySectionImpression("error_toast");
                    }
                    activity.finish();
                    return;
                }
                return;
            }
            // The first record replaces the controller's user data and gets the controller's phone
            // number attached, so the next screen receives that number inside the user data.
            signUpFlowController.userData = (UserData) list.get(0);
            UserData userData = signUpFlowController.userData;
            if (userData != null) {
                userData.setPhoneNumber(signUpFlowController.phone);
            }
            // Show the screen for the already existing account, then close this one
            Activity activity = signUpFlowController.getActivity();
            // The user data and fromSource travel as extras; the current activity is finished
            // after starting the new one, so going back does not return to this sign-up screen.
            Intent intent = new Intent(activity, ExistedUserActivity_.class);
            intent.putExtra("userData", signUpFlowController.userData);
            intent.putExtra("fromSource", signUpFlowController.fromSource);
            if (activity instanceof Activity) {
                // Request code -1 means no result is delivered back, which fits finishing the
                // calling activity right after.
                androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, -1, null);
            } else {
                activity.startActivity(intent, null);
            }
            Activity activity2 = signUpFlowController.getActivity();
            if (activity2 != null) {
                activity2.finish();
            }
        }
    };
    /**
     * User-info load failure carries only an int code: -100 shows sp_network_error and any other,
     * e.g. 500, sp_system_error; the impression records an empty message and the activity is
     * finished.
     */
    public final EventBusHandler userInfoErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            int intValue = ((Integer) busEvent.data).intValue();
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onUserInfoLoadError!  errorCode=" + intValue, null, 6);
            // Reported before the activity check, so the API error is tracked even when no
            // activity remains.
            ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.SIGN_UP_WITH_SMS, ErrorEvent.CMD_GET_USER_INFO, intValue);
            Activity activity = flowController.getActivity();
            if (activity != null) {
                LaunchHelper.showMessageToast(intValue == -100 ? o0.t(R.string.sp_network_error) : o0.t(R.string.sp_system_error));
                PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(flowController.getActivity());
                if (activityTrackContext != null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("error_code", intValue);
                    jsonObject.addProperty("error_message", "");
                    activityTrackContext.logSectionImpressions("error_toast", kotlin.collections.CollectionsKt.listOf(jsonObject));
                }
                activity.finish();
            }
        }
    };
    /**
     * OTP accepted: the event's phoneNumber field is stored as the controller's session token,
     * which RegisterRequest and the interactor later read, then the account-existence check starts
     * for the controller's phone.
     */
    public final EventBusHandler phoneVerifySuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            PhoneSignUpData phoneSignUpData = (PhoneSignUpData) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onOtpVerifySuccess", null, 6);
            signUpFlowController.sessionToken = phoneSignUpData.phoneNumber;
            new AccountExistRequest().startCheck(signUpFlowController.phone);
            // Progress is shown after the check starts; neither account-found handler above hides
            // it.
            signUpFlowController.showProgress();
        }
    };
    /**
     * Captcha passed: the event's string is handed, with the controller, activity, fromSource and
     * userStore, to OtpViewHelper.submitOtpInput to continue the OTP step.
     */
    public final EventBusHandler checkCaptchaSucceededHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            String str = (String) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onCheckCaptchaSucceeded", null, 6);
            OtpViewHelper.INSTANCE.submitOtpInput(signUpFlowController, signUpFlowController.getActivity(), signUpFlowController.fromSource, str, signUpFlowController.userStore);
        }
    };
    /**
     * A new login event only clears the progress indicator in this flow.
     */
    public final EventBusHandler newLoginHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            NewLoginEventData newLoginEventData = (NewLoginEventData) busEvent.data;
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onNewLogin", null, 6);
            flowController.hideProgress();
            boolean z = flowController.getActivity() instanceof SignUpActivity;
        }
    };
    /**
     * Registration success is only logged; this handler does not hide progress or navigate.
     */
    public final EventBusHandler registerSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseCommon responseCommon = (ResponseCommon) busEvent.data;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onRegisterSuccess", null, 6);
        }
    };
    /**
     * Registration failure: hides progress, lets RegisterErrorPresenter show the error, then
     * records the same code and message, e.g. errcode 7 with its text, as an error_toast
     * impression and as a register API error.
     */
    public final EventBusHandler registerErrorHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseData responseData = (ResponseData) busEvent.data;
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onRegisterError! errorCode=").append(responseData.errcode).append(", errorMsg=").append(responseData.message).toString(), null, 6);
            flowController.hideProgress();
            RegisterProcessor.RegisterErrorPresenter.showRegisterError(responseData);
            PageTracker activityTrackContext = TrackingHelper.getActivityTrackContext(flowController.getActivity());
            if (activityTrackContext != null) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("error_code", responseData.errcode);
                jsonObject.addProperty("error_message", responseData.message);
                activityTrackContext.logSectionImpressions("error_toast", kotlin.collections.CollectionsKt.listOf(jsonObject));
            }
            ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.SIGN_UP_WITH_SMS, ErrorEvent.CMD_REGISTER, responseData.errcode);
        }
    };
    /**
     * Shows progress when an OTP session send begins; the settings and send-success handlers below
     * are the ones that hide it.
     */
    public final EventBusHandler startSendOtpHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            SignUpEventHandler.this.controller.showProgress();
        }
    };
    /**
     * Settings received: progress is hidden first, then the settings go to OtpViewHelper together
     * with the controller, activity, fromSource and userStore.
     */
    public final EventBusHandler getSettingsSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            GetSettingsV2EventData getSettingsV2EventData = (GetSettingsV2EventData) busEvent.data;
            SignUpFlowController signUpFlowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onGetSettingsV2Success", null, 6);
            signUpFlowController.hideProgress();
            OtpViewHelper.INSTANCE.onSettingsReceived(signUpFlowController, signUpFlowController.getActivity(), signUpFlowController.fromSource, getSettingsV2EventData, signUpFlowController.userStore);
        }
    };
    public final EventBusHandler getSettingsFailHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            // SendOtpV4SessionInteractor.postSettingsError puts the error code in channelType and the
            // error message in phoneNumber.
            OtpRequestParams resultData = (OtpRequestParams) busEvent.data;
            // Progress is cleared and the error params go to OtpViewHelper.handleError with the
            // current activity, which can be null when the screen is gone.
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, new StringBuilder("SppAuth-signUp onGetSettingsFail! errorCode=").append(resultData.channelType).append(", errorMsg=").append(resultData.phoneNumber).toString(), null, 6);
            flowController.hideProgress();
            OtpViewHelper.INSTANCE.handleError(flowController.getActivity(), resultData);
        }
    };
    /**
     * A successful OTP session send only ends the progress started by the
     * START_SEND_OTP_V4_SESSION handler.
     */
    public final EventBusHandler sendOtpSessionSuccessHandler = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            OtpRequestParams resultData = (OtpRequestParams) busEvent.data;
            FlowController flowController = SignUpEventHandler.this.controller;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "SppAuth-signUp onSendOtpV4SessionSuccess}", null, 6);
            flowController.hideProgress();
        }
    };

    /**
     * The controller is stored once and shared by the handlers; nothing is subscribed until
     * register() is called.
     */
    public SignUpEventHandler(SignUpFlowController signUpFlowController) {
        this.controller = signUpFlowController;
    }

    /**
     * Each topic here must match its line in unregister, since unregister removes only the handler
     * and topic pairs it names.
     */
    @Override
    public final void register() {
        EventBus.subscribe("PHONE_VERIFY_ERROR", this.phoneVerifyErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("CHECK_UNBIND_PHONE_BY_VCODE_DONE", this.checkUnbindPhoneDoneHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("UNBIND_PHONE_BY_VCODE_DONE", this.unbindPhoneDoneHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("LOGIN_FAIL", this.loginFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACCOUNT_FOUND_SUCCESS", this.accountFoundSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("ACCOUNT_FOUND_FAIL", this.accountFoundFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("GET_USER_INFO_LOAD", this.userInfoLoadHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("GET_USER_INFO_ERROR", this.userInfoErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("PHONE_VERIFY_SUCCESS", this.phoneVerifySuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("CHECK_CAPTCHA_SUCCEEDED", this.checkCaptchaSucceededHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("NEW_LOGIN", this.newLoginHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("REGISTER_SUCCESS", this.registerSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("REGISTER_ERROR", this.registerErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("START_SEND_OTP_V4_SESSION", this.startSendOtpHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("GET_SETTINGS_V2_SUCCESS", this.getSettingsSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("GET_SETTINGS_V2_FAIL", this.getSettingsFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.subscribe("SEND_OTP_V4_SESSION_SUCCESS", this.sendOtpSessionSuccessHandler, EventBus.BusType.NETWORK_BUS);
    }

    /**
     * Removes the same handler instances from the same topics, after which events no longer reach
     * this controller or its activity.
     */
    @Override
    public final void unregister() {
        EventBus.unsubscribe("PHONE_VERIFY_ERROR", this.phoneVerifyErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("CHECK_UNBIND_PHONE_BY_VCODE_DONE", this.checkUnbindPhoneDoneHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("UNBIND_PHONE_BY_VCODE_DONE", this.unbindPhoneDoneHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("LOGIN_FAIL", this.loginFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACCOUNT_FOUND_SUCCESS", this.accountFoundSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("ACCOUNT_FOUND_FAIL", this.accountFoundFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("GET_USER_INFO_LOAD", this.userInfoLoadHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("GET_USER_INFO_ERROR", this.userInfoErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("PHONE_VERIFY_SUCCESS", this.phoneVerifySuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("CHECK_CAPTCHA_SUCCEEDED", this.checkCaptchaSucceededHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("NEW_LOGIN", this.newLoginHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("REGISTER_SUCCESS", this.registerSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("REGISTER_ERROR", this.registerErrorHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("START_SEND_OTP_V4_SESSION", this.startSendOtpHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("GET_SETTINGS_V2_SUCCESS", this.getSettingsSuccessHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("GET_SETTINGS_V2_FAIL", this.getSettingsFailHandler, EventBus.BusType.NETWORK_BUS);
        EventBus.unsubscribe("SEND_OTP_V4_SESSION_SUCCESS", this.sendOtpSessionSuccessHandler, EventBus.BusType.NETWORK_BUS);
    }
}
