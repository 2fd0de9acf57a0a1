/*
 * Reacts to network bus events raised during phone-number login and forwards them to one
 * SmsLoginFlowController, whose progress indicator, activity and request helpers most handlers
 * use. register subscribes thirteen handler fields to their event names on the network bus, and
 * unregister removes the same thirteen handler objects. Along the success path,
 * START_SEND_OTP_V4_SESSION shows progress, SEND_OTP_V4_SESSION_SUCCESS hides it,
 * PHONE_VERIFY_SUCCESS saves a session token and starts an account check, and
 * ACCOUNT_FOUND_SUCCESS or ACCOUNT_FOUND_FAIL then decides whether createSppRequest runs. The
 * failure handlers hide progress, show or delegate an error, and record tracking data.
 */
package com.dalveren.app.ui.auth2.flow;

import android.app.Activity;
import android.text.TextUtils;

import androidx.camera.core.r0;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.network.processors.spp.RegisterProcessor;
import com.dalveren.app.network.request.login.AccountExistRequest;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.tracking.trackingerror.ErrorTracker;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.tracking.trackingv3.model.Info;
import com.dalveren.app.ui.auth.signup.phone.PhoneSignUpData;
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.login.LoginActivityBase;
import com.dalveren.app.ui.auth2.login.PhoneLoginView;
import com.dalveren.app.ui.auth2.otp.OtpView;
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData;
import com.dalveren.app.ui.auth2.otp.v4.OtpRequestParams;
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent;
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode;
import com.dalveren.protocol.action.ResponseCommon;
import app.text.SpanTextFormatter;

import java.util.List;

/**
 * Routes the network bus events of the phone login flow to its controller.
 */
public final class PhoneLoginEventListener implements IEventHandler {
   /**
    * Handles a failed account-existence check in three ways. Code 4 shows a not-registered popup,
    * code 16 continues exactly as a success would, and any other code shows a toast and is
    * tracked. For example, serviceId 1 with an empty requestId toasts the sp_invalid_phone_number
    * text, while serviceId 1 with requestId "X" toasts "X".
    */
   public final EventBusHandler accountFoundFailListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseData data = (ResponseData) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         // The error code is read from serviceId and the error message from requestId, here and in
         // every other handler that logs a ResponseData.
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onAccountFoundFail errorCode=" + data.serviceId + ", errorMsg=" + data.requestId, null, 6);
         // Ends the progress shown when otpVerifySuccessListener started the account check; it
         // runs before the branch, so every outcome leaves progress hidden.
         controller.hideProgress();
         int errorCode = data.serviceId;
         if (errorCode == 4) {
            Activity activity = controller.getActivity();
            // With no activity the popup is skipped entirely, and nothing is reported or tracked
            // for code 4.
            if (activity != null) {
               // The popup gets its own tracker, logged once here and then handed to
               // PhoneNotRegisteredListener along with the controller and activity.
               PageTracker pageTracker = new PageTracker("shopee_pay_enter_verification_code");
               pageTracker.logEmptySectionImpression("phone_number_is_not_registered_popup");
               DialogHelper.showDefaultDialog(activity, R.string.spp_login_popup_phone_number_not_registered_title, R.string.spp_login_popup_phone_number_not_registered_text, R.string.spp_login_popup_phone_number_not_registered_button_cancel, R.string.spp_login_popup_phone_number_not_registered_button_signup_now, new PhoneNotRegisteredListener(pageTracker, controller, activity));
            }
         } else if (errorCode == 16) {
            // Code 16 produces no toast and no tracking; the flow moves on to createSppRequest,
            // just as accountFoundSuccessListener does.
            controller.createSppRequest();
         } else {
            String message;
            // A non-empty server message always wins over the code-based fallbacks below, whatever
            // the code is.
            if (!TextUtils.isEmpty(data.requestId)) {
               message = data.requestId;
            } else {
               int code = data.serviceId;
               // Fallback by code: -100 gives sp_network_error, 1 gives sp_invalid_phone_number,
               // and any other value gives sp_system_error, each passed through o0.t.
               if (code != -100) {
                  if (code != 1) {
                     message = o0.t(R.string.sp_system_error);
                  } else {
                     message = o0.t(R.string.sp_invalid_phone_number);
                  }
               } else {
                  message = o0.t(R.string.sp_network_error);
               }
            }

            ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.LOGIN_WITH_SMS, ErrorEvent.CMD_ACCOUNT_EXIST, data.serviceId);
            LaunchHelper.showMessageToast(message);
            // getActivityTrackContext may return null, which the check further down handles; the
            // toast and the error report still happen either way.
            PageTracker pageTracker = TrackingHelper.getActivityTrackContext(controller.getActivity());
            int trackedCode = data.serviceId;
            int actionType = controller.actionType;
            JsonObject json = new JsonObject();
            // The tracked message is the same text the user just saw in the toast, so a fallback
            // string is recorded when requestId was empty.
            SpanTextFormatter.putJsonFields(trackedCode, json, "error_code", "error_message", message);
            String method;
            // Maps the controller's actionType to a verification_method label. For example, 3
            // becomes "whatsapp", and 0 or 8 falls to "unknown". registerErrorListener uses the
            // same mapping.
            switch (actionType) {
            case 1:
               method = "sms";
               break;
            case 2:
               method = "voice call";
               break;
            case 3:
               method = "whatsapp";
               break;
            case 4:
               method = "email";
               break;
            case 5:
               method = "zalo";
               break;
            case 6:
               method = "viber";
               break;
            case 7:
               method = "uis";
               break;
            default:
               method = "unknown";
               break;
            }

            json.addProperty("verification_method", method);
            // The impression takes a one-element list holding this JSON object.
            List list = kotlin.collections.CollectionsKt.listOf(json);
            Info.InfoBuilder builder = Info.InfoBuilder.Companion.builder().withPageType("shopee_pay_enter_verification_code").withPageSection("error_toast");
            if (pageTracker != null) {
               pageTracker.logImpressions(builder, list);
            }
         }

      }
   };
   /**
    * On a successful account check the flow continues straight to createSppRequest. Progress is
    * left as it is here; the event's payload is cast but not read.
    */
   public final EventBusHandler accountFoundSuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseCommon data = (ResponseCommon) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onAccountFoundSuccess", null, 6);
         controller.createSppRequest();
      }
   };
   /**
    * Runs after a phone-number change succeeds. It does not touch the controller: it passes an r0
    * built from the holder and the value 9 to ThreadPoolRunner.runOnWorker.
    */
   public final EventBusHandler addPhoneSuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         LoginResponseHolder holder = (LoginResponseHolder) event.data;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onAddPhoneNumberSuccess \u4fee\u6539\u624b\u673a\u53f7\u6210\u529f", null, 6);
         ThreadPoolRunner.runOnWorker(new r0(holder, 9));
      }
   };
   /**
    * Resends the OTP once a captcha check passes, forwarding the captcha string from the event
    * with the controller's fromSource and userStore. Progress is not changed here.
    */
   public final EventBusHandler captchaSucceededListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         String captcha = (String) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onCheckCaptchaSucceeded", null, 6);
         OtpView.Companion.sendOtpWithCaptcha(controller, controller.getActivity(), controller.fromSource, captcha, controller.userStore);
      }
   };
   public final EventBusHandler getSettingsFailListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         // SendOtpV4SessionInteractor.postSettingsError puts the error code in channelType and the
         // error message in phoneNumber.
         OtpRequestParams data = (OtpRequestParams) event.data;
         // Only FlowController members are used, so the presenter is viewed through that type.
         FlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onGetSettingsFail! errorCode=" + data.channelType + ", errorMsg=" + data.phoneNumber, null, 6);
         controller.hideProgress();
         // The whole params object is forwarded, so the code and message fields described above
         // reach OtpView unchanged.
         OtpView.Companion.onSettingsFailed(controller.getActivity(), data);
      }
   };
   /**
    * Hides progress first, then lets OtpView act on the loaded settings using the controller, its
    * activity, fromSource and userStore.
    */
   public final EventBusHandler getSettingsSuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         GetSettingsV2EventData data = (GetSettingsV2EventData) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onGetSettingsV2Success", null, 6);
         controller.hideProgress();
         OtpView.Companion.onSettingsLoaded(controller, controller.getActivity(), controller.fromSource, data, controller.userStore);
      }
   };
   /**
    * Handles a failed login by hiding progress, tracking the failure against the controller's
    * sppRequest, and passing the response to the login view for display.
    */
   public final EventBusHandler loginFailListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseData data = (ResponseData) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         String message = "SppAuth-loginWithPhone onLoginFailed! errorCode=" + data.serviceId + ", errorMsg=" + data.requestId;
         PhoneLoginView loginView = null;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, message, null, 6);
         controller.hideProgress();
         kotlin.Lazy trackerLazy = TrackingErrorReporter.trackerLazy;
         TrackingErrorReporter.trackError(LoginErrorCode.LOGIN_WITH_SMS, controller.sppRequest, data.serviceId);
         Activity activity = controller.getActivity();
         // Only a LoginActivityBase host exposes loginView2. For any other activity, or a null
         // one, no error is shown beyond the progress being hidden.
         if (activity instanceof LoginActivityBase) {
            loginView = ((LoginActivityBase) activity).loginView2;
         }

         if (loginView != null) {
            ILoginSignUpView.DefaultImpls.handleSmsLoginError(data, loginView);
         }

      }
   };
   /**
    * A failed OTP verification is only logged and ends progress; no message is shown from this
    * handler.
    */
   public final EventBusHandler otpVerifyErrorListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseData data = (ResponseData) event.data;
         FlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onOtpVerifyError! errorCode=" + data.serviceId + ", errorMsg=" + data.requestId, null, 6);
         controller.hideProgress();
      }
   };
   /**
    * Runs after the OTP is verified and starts the account-existence check whose result arrives as
    * ACCOUNT_FOUND_SUCCESS or ACCOUNT_FOUND_FAIL.
    */
   public final EventBusHandler otpVerifySuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         PhoneSignUpData data = (PhoneSignUpData) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onOtpVerifySuccess", null, 6);
         // The event's phoneNumber field is stored as the session token. It is set before the
         // check starts, so it is already in place when either result handler runs.
         controller.sessionToken = data.phoneNumber;
         new AccountExistRequest().startCheck(controller.phone);
         // This progress stays visible until accountFoundFailListener hides it, or until a later
         // handler does.
         controller.showProgress();
      }
   };
   /**
    * Handlers read this field only inside onEvent, at event time. Because the handler fields are
    * initialised before the constructor assigns it, none of them may run before construction
    * finishes.
    */
   public final SmsLoginFlowController presenter;
   /**
    * Handles a failed registration. showRegisterError displays the error, then a tracking
    * impression is logged, then the API error is reported with CMD_REGISTER instead of
    * CMD_ACCOUNT_EXIST.
    */
   public final EventBusHandler registerErrorListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseData data = (ResponseData) event.data;
         SmsLoginFlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onRegisterError! errorCode=" + data.serviceId + ", errorMsg=" + data.requestId, null, 6);
         controller.hideProgress();
         RegisterProcessor.RegisterErrorPresenter.showRegisterError(data);
         PageTracker pageTracker = TrackingHelper.getActivityTrackContext(controller.getActivity());
         // Unlike accountFoundFailListener, the message is tracked exactly as received, with no
         // fallback text when it is empty.
         String message = data.requestId;
         int errorCode = data.serviceId;
         int actionType = controller.actionType;
         JsonObject json = new JsonObject();
         SpanTextFormatter.putJsonFields(errorCode, json, "error_code", "error_message", message);
         String method;
         switch (actionType) {
         case 1:
            method = "sms";
            break;
         case 2:
            method = "voice call";
            break;
         case 3:
            method = "whatsapp";
            break;
         case 4:
            method = "email";
            break;
         case 5:
            method = "zalo";
            break;
         case 6:
            method = "viber";
            break;
         case 7:
            method = "uis";
            break;
         default:
            method = "unknown";
            break;
         }

         json.addProperty("verification_method", method);
         List list = kotlin.collections.CollectionsKt.listOf(json);
         Info.InfoBuilder builder = Info.InfoBuilder.Companion.builder().withPageType("shopee_pay_enter_verification_code").withPageSection("error_toast");
         if (pageTracker != null) {
            pageTracker.logImpressions(builder, list);
         }

         ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.LOGIN_WITH_SMS, ErrorEvent.CMD_REGISTER, data.serviceId);
      }
   };
   /**
    * A successful registration is only logged; no progress change and no other call happens here.
    */
   public final EventBusHandler registerSuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         ResponseCommon data = (ResponseCommon) event.data;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onRegisterSuccess", null, 6);
      }
   };
   /**
    * Hides the progress that startSendOtpSessionListener showed when the OTP session request
    * began.
    */
   public final EventBusHandler sendOtpV4SessionSuccessListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         OtpRequestParams data = (OtpRequestParams) event.data;
         FlowController controller = PhoneLoginEventListener.this.presenter;
         SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, "SppAuth-loginWithPhone onSendOtpV4SessionSuccess", null, 6);
         controller.hideProgress();
      }
   };
   /**
    * Shows progress when an OTP session request starts; sendOtpV4SessionSuccessListener,
    * getSettingsSuccessListener or getSettingsFailListener hides it later.
    */
   public final EventBusHandler startSendOtpSessionListener = new EventBusHandler() {
      @Override
      public final void onEvent(BusEvent event) {
         PhoneLoginEventListener.this.presenter.showProgress();
      }
   };

   public PhoneLoginEventListener(SmsLoginFlowController presenter) {
      this.presenter = presenter;
   }

   /**
    * Subscribes each handler field to its event name on the network bus. A new event needs a
    * matching line here and in unregister.
    */
   @Override
   public final void register() {
      EventBus.register("LOGIN_FAIL", this.loginFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("ACCOUNT_FOUND_SUCCESS", this.accountFoundSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("RW_CHANGE_PHONE_SUCCESS", this.addPhoneSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("ACCOUNT_FOUND_FAIL", this.accountFoundFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("PHONE_VERIFY_SUCCESS", this.otpVerifySuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("CHECK_CAPTCHA_SUCCEEDED", this.captchaSucceededListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("REGISTER_SUCCESS", this.registerSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("REGISTER_ERROR", this.registerErrorListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("PHONE_VERIFY_ERROR", this.otpVerifyErrorListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("START_SEND_OTP_V4_SESSION", this.startSendOtpSessionListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("GET_SETTINGS_V2_SUCCESS", this.getSettingsSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("GET_SETTINGS_V2_FAIL", this.getSettingsFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.register("SEND_OTP_V4_SESSION_SUCCESS", this.sendOtpV4SessionSuccessListener, EventBus.BusType.NETWORK_BUS);
   }

   /**
    * Removes the same thirteen handler objects that register added, passing the identical field
    * references and bus type for each.
    */
   @Override
   public final void unregister() {
      EventBus.unregister("LOGIN_FAIL", this.loginFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("ACCOUNT_FOUND_SUCCESS", this.accountFoundSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("RW_CHANGE_PHONE_SUCCESS", this.addPhoneSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("ACCOUNT_FOUND_FAIL", this.accountFoundFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("PHONE_VERIFY_SUCCESS", this.otpVerifySuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("CHECK_CAPTCHA_SUCCEEDED", this.captchaSucceededListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("REGISTER_SUCCESS", this.registerSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("REGISTER_ERROR", this.registerErrorListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("PHONE_VERIFY_ERROR", this.otpVerifyErrorListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("START_SEND_OTP_V4_SESSION", this.startSendOtpSessionListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("GET_SETTINGS_V2_SUCCESS", this.getSettingsSuccessListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("GET_SETTINGS_V2_FAIL", this.getSettingsFailListener, EventBus.BusType.NETWORK_BUS);
      EventBus.unregister("SEND_OTP_V4_SESSION_SUCCESS", this.sendOtpV4SessionSuccessListener, EventBus.BusType.NETWORK_BUS);
   }
}
