/*
 * Listens on the network event bus for the connect-with-app login flow. register and unregister
 * always add and remove the same two handlers on NETWORK_BUS as a pair, one for
 * RW_CHANGE_PHONE_SUCCESS and one for LOGIN_FAIL. The phone-change handler logs a fixed message
 * and hands the LoginResponseHolder to a worker task. The failure handler takes the login view of
 * an SppLoginActivity and lets the flow's SppLoginErrorHandler try the error. If that handler does
 * not deal with it, a toast chosen from the response is shown and recorded as a tracked
 * impression.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import android.app.Activity;
import android.text.TextUtils;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.login.spp.SppLoginActivity;
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler;
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder;

import kotlin.Unit;

import app.text.SpanTextFormatter;

public final class SppEventRegistrar implements IEventHandler {
    public final EventBusHandler changePhoneListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            // Each handler casts event.data without a check, so events under these names must
            // carry a LoginResponseHolder and a ResponseData respectively.
            final LoginResponseHolder loginResponse = (LoginResponseHolder)event.data;
            SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
            String logMessage = "SppAuth-connectWithShopee 修改手机号成功";
            SpLoggerHelper.log$default(logger, logMessage, null, 6);
            ThreadPoolRunner.runOnWorker(new com.appsflyer.internal.g(loginResponse, 5));

        }
    };
    public final EventBusHandler loginFailListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent event) {
            final ResponseData responseData = (ResponseData)event.data;
            SppConnectWithShopeeFlow flow = SppEventRegistrar.this.flow;
            SpLoggerHelper logger = SpLoggerHelper.INSTANCE;
            // The log labels serviceId as the error code and requestId as the error message, and
            // the lookups below read the two fields the same way.
            String logMessage = "SppAuth-connectWithShopee onLoginFailed! errorCode=" + responseData.serviceId + ", errorMsg=" + responseData.requestId;
            SpLoggerHelper.log$default(logger, logMessage, null, 6);
            Activity activity = flow.getActivity();
            ILoginSignUpView loginView;
            // Only an SppLoginActivity supplies a view; any other activity, or null, leads to the
            // non-fatal report at the end.
            if (activity instanceof SppLoginActivity) {
                loginView = ((SppLoginActivity)activity).loginView;
            } else {
                loginView = null;
            }

            if (loginView != null) {
                // The view is told it was destroyed before any error handling, on both the handled
                // path and the toast path.
                loginView.onViewDestroyed();
                // A true result means the error handler dealt with the failure, so only a log line
                // follows and no toast is shown.
                if (SppLoginErrorHandler.handleLoginErrorDefault$default(flow.connector, loginView.getActivity(), responseData.serviceId, responseData.requestId, responseData.response, responseData.errcode, null, 32)) {
                    logMessage = "SppAuth-connectWithShopee ShopeePay的失败处理";
                    SpLoggerHelper.log$default(logger, logMessage, null, 6);
                } else {
                    String message;
                    // A non-empty requestId is shown as is. Otherwise serviceId picks the string:
                    // serviceId 4 with an empty requestId gives sp_invalid_account_or_password,
                    // and 99 falls to login_flow_error_toast_login_sp_failed.
                    if (!TextUtils.isEmpty(responseData.requestId)) {
                        message = responseData.requestId;
                    } else {
                        switch (responseData.serviceId) {
                            case -100:
                                message = o0.t(R.string.sp_network_error);
                                break;
                            case 2:
                            case 4:
                                message = o0.t(R.string.sp_invalid_account_or_password);
                                break;
                            case 12:
                                message = o0.t(R.string.sp_login_error_country_restricted);
                                break;
                            case 13:
                                message = o0.t(R.string.sp_error_account_deleted);
                                break;
                            default:
                                message = o0.t(R.string.login_flow_error_toast_login_sp_failed);
                        }


                    }

                    // The toast and the tracking event are both skipped if the chosen string
                    // resolves to empty.
                    if (!TextUtils.isEmpty(message)) {
                        loginView.showErrorToast(message);
                        PageTracker pageTracker = TrackingHelper.getActivityTrackContext(flow.getActivity());
                        if (pageTracker != null) {
                            final JsonObject json = new JsonObject();
                            // Builds one JSON object with the error_code and error_message fields,
                            // logged as the single item of an error_toast section impression.
                            SpanTextFormatter.putJsonFields(responseData.serviceId, json, "error_code", "error_message", message);

                            Unit unit = Unit.INSTANCE;
                            pageTracker.logSectionImpressions("error_toast", kotlin.collections.CollectionsKt.listOf(json));
                        }
                    }
                }
            } else {
                // Throwing and catching at once gives the non-fatal tracker an exception with a
                // stack trace without crashing the handler.
                try {
                    String message = "View is null";
                    throw new RuntimeException(message);
                } catch (Exception exception) {
                    LuBanMgr.getNonFatalTracker().reportException(exception, "SppConnectWithShopeeFlow");
                }
            }

        }
    };
    public final SppConnectWithShopeeFlow flow;

    @Override
    public final void register() {
        EventBus.register("RW_CHANGE_PHONE_SUCCESS", this.changePhoneListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("LOGIN_FAIL", this.loginFailListener, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("RW_CHANGE_PHONE_SUCCESS", this.changePhoneListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("LOGIN_FAIL", this.loginFailListener, EventBus.BusType.NETWORK_BUS);
    }

    public SppEventRegistrar(SppConnectWithShopeeFlow flow) {
        this.flow = flow;
    }
}
