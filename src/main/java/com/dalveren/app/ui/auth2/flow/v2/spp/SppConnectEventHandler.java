/*
 * Listens on the network event bus for two login events on behalf of the flow that owns it. A
 * phone-change success logs the change and passes the event's response holder to a worker thread.
 * A login failure is turned into an error toast plus tracking. register and unregister must use
 * the same listener instances, which is why both are kept in fields. Failure handling reaches the
 * activity and error handler through the owning flow, so that flow must be usable by the time
 * events arrive.
 */
package com.dalveren.app.ui.auth2.flow.v2.spp;

import android.app.Activity;
import android.text.TextUtils;

import com.beeasy.toppay.R;
import com.facebook.internal.d;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.auth2.ILoginSignUpView;
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity;
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder;
import com.dalveren.app.network.processors.data.ResponseData;

import app.text.SpanTextFormatter;

public final class SppConnectEventHandler implements IEventHandler {
    public final SppConnectWithShopeeFlow flow;

    public final EventBusHandler changePhoneListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            // The event data is cast without a check, so a different payload type on this event
            // throws ClassCastException.
            LoginResponseHolder holder = (LoginResponseHolder) busEvent.data;

            SpLoggerHelper.logDefault(SpLoggerHelper.INSTANCE, "SppAuth-connectWithShopee 修改手机号成功", null, 6);
            ThreadPoolRunner.runOnWorker(new d(holder,7));
        }
    };

    public final EventBusHandler loginFailListener = new EventBusHandler() {
        @Override
        public final void onEvent(BusEvent busEvent) {
            ResponseData responseData = (ResponseData) busEvent.data;

            SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
            // The logged errorCode and errorMsg are serviceId and requestId, the same fields used
            // below as the code and the server message.
            SpLoggerHelper.logDefault(
                    spLoggerHelper,
                    "SppAuth-connectWithShopee onLoginFailed! errorCode=" + responseData.serviceId + ", errorMsg=" + responseData.requestId,
                    null,
                    6
            );


            ILoginSignUpView view = null;
            // A view is found only when the flow's activity is an SppLoginActivity; any other
            // activity, or null, leaves view null and leads to the non-fatal report below.
            Activity activity = SppConnectEventHandler.this.flow.getActivity();
            if (activity instanceof SppLoginActivity) {
                view = ((SppLoginActivity)activity).loginView4;
            }
            if (view != null) {
                view.onViewDestroyed();

                // When the flow's error handler returns true, the failure counts as handled, and
                // no toast or tracking follows.
                if (SppConnectEventHandler.this.flow.errorHandler.handleLoginError(view.getActivity(),responseData.serviceId, responseData.requestId,responseData.response,responseData.errcode,responseData.message)) {
                    SpLoggerHelper.logDefault(spLoggerHelper, "SppAuth-connectWithShopee ShopeePay的失败处理", null, 6);
                    return;
                }

                // Prefer the server message, otherwise map the error code to a local message.
                String errorMsg;
                if (!TextUtils.isEmpty(responseData.requestId)) {
                    errorMsg = responseData.requestId;
                } else {
                    // Reached only when requestId is empty. Example: 2 or 4 gives the invalid
                    // account message, -100 the network message, 12 the country restricted message
                    // and 13 the account deleted message; any other code gives the generic login
                    // failed message.
                    int errorCode = responseData.serviceId;
                    if (errorCode == -100) {
                        errorMsg = o0.t(R.string.sp_network_error);
                    } else if (errorCode == 2 || errorCode == 4) {
                        errorMsg = o0.t(R.string.sp_invalid_account_or_password);
                    } else if (errorCode == 12) {
                        errorMsg = o0.t(R.string.sp_login_error_country_restricted);
                    } else if (errorCode != 13) {
                        errorMsg = o0.t(R.string.login_flow_error_toast_login_sp_failed);
                    } else {
                        errorMsg = o0.t(R.string.sp_error_account_deleted);
                    }
                }
                // An empty resolved message means no toast and no tracking, though the method
                // still returns here.
                if (!TextUtils.isEmpty(errorMsg)) {
                    view.showErrorToast(errorMsg);
                    final PageTracker pageTracker = TrackingHelper.getActivityTrackContext(SppConnectEventHandler.this.flow.getActivity());
                    // Tracking is skipped when the activity has no page tracker, but the toast has
                    // already been shown.
                    if (pageTracker != null) {
                        final JsonObject jsonObject = new JsonObject();
                        // The code, the two key names and the shown text fill the JSON object,
                        // which is then logged as a one-element list under error_toast.
                        SpanTextFormatter.putJsonFields(responseData.serviceId, jsonObject, "error_code", "error_message",errorMsg);
                        pageTracker.logSectionImpressions("error_toast", kotlin.collections.CollectionsKt.listOf(jsonObject));
                    }
                }
                return;
            }

            SpLoggerHelper.logDefault(spLoggerHelper, "SppAuth-connectWithShopee onLoginFailed! view is null", null, 6);
            // Reports the missing view as a non-fatal error.
            try {
                // Throwing and catching here gives the tracker an exception whose stack trace
                // points at this handler.
                throw new RuntimeException("View is null");
            } catch (final Exception ex) {
                LuBanMgr.getNonFatalTracker().report(ex, "SppConnectWithShopeeFlow");
            }
        }
    };

    @Override
    public void register() {
        // Both listeners live on the network bus; unregister must pass the same names, listeners
        // and bus type to remove them.
        EventBus.register("RW_CHANGE_PHONE_SUCCESS", changePhoneListener, EventBus.BusType.NETWORK_BUS);
        EventBus.register("LOGIN_FAIL", loginFailListener, EventBus.BusType.NETWORK_BUS);

    }

    @Override
    public void unregister() {
        EventBus.unregister("RW_CHANGE_PHONE_SUCCESS", changePhoneListener, EventBus.BusType.NETWORK_BUS);
        EventBus.unregister("LOGIN_FAIL", loginFailListener, EventBus.BusType.NETWORK_BUS);
    }

    public SppConnectEventHandler(SppConnectWithShopeeFlow flow) {
        this.flow = flow;
    }
}
