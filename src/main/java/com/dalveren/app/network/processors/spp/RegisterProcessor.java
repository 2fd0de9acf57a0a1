/*
 * Handles the register command's responses by decoding the wire bytes and rebuilding the reply as
 * a ResponseCommon. It then posts REGISTER_ERROR or REGISTER_SUCCESS on the network bus. On
 * success it resets the login store holder and, if the original request was a RegisterRequest,
 * sends a verification-code login with that request's phone, code token and seed.
 * RegisterErrorPresenter turns error data into a toast.
 */
package com.dalveren.app.network.processors.spp;

import android.text.TextUtils;
import android.util.Pair;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.LoginStoreHolder;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.network.request.BaseSppRequest;
import com.dalveren.app.network.request.spp.RegisterRequest;
import com.dalveren.app.network.request.spp.VcodeLoginRequest;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseShopeepayRegister;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class RegisterProcessor extends BaseSppProcessor {

    @Override
    @NotNull
    public final Pair<String, ResponseShopeepayRegister> decode(byte[] bodyBytes) throws IOException {
        ResponseShopeepayRegister responseShopeepayRegister = WireHolder.wire.parseFrom(bodyBytes, 0, bodyBytes != null ? bodyBytes.length : 0, ResponseShopeepayRegister.class);
        return new Pair<>(responseShopeepayRegister.requestid, responseShopeepayRegister);
    }

    @Override
    public final void onRequestFailed(@NotNull String requestId) {
        // A failed request is reported as REGISTER_ERROR carrying errcode -100 and the builder's
        // err_message, with the common response attached.
        ResponseCommon.Builder builder = new ResponseCommon.Builder();
        builder.errcode = -100;
        ResponseCommon common = builder.build();
        ResponseData responseData = new ResponseData(common.errcode.intValue(), common.err_message, common);
        EventBus.post("REGISTER_ERROR", new BusEvent(responseData), EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void onResult(String requestId, Message responseMsg) {
        Integer errcode;
        ResponseShopeepayRegister response = (ResponseShopeepayRegister) responseMsg;
        // A null response posts nothing.
        if (response != null) {
            if ((requestId = response.requestid) == null) {
                requestId = "";
            }

            this.setRequestId(requestId);
            ResponseCommon.Builder responseCommon = (new ResponseCommon.Builder()).requestid(response.requestid != null ? response.requestid : "");
            errcode = response.errcode;
            // Missing fields get defaults, and a missing errcode becomes 0. So a reply without
            // errcode counts as success here, unlike in LogoutProcessor.
            responseCommon = responseCommon.errcode(errcode != null ? errcode : 0);
            responseCommon = responseCommon.err_message(response.err_message != null ? response.err_message : "");
            responseCommon = responseCommon.debug_msg(response.debug_msg != null ? response.debug_msg : "");
            ResponseCommon common = responseCommon.build();
            errcode = common.errcode;
            boolean success = errcode != null && errcode == 0;
            if (!success) {
                ResponseData responseData = new ResponseData(common.errcode.intValue(), common.err_message, common);
                EventBus.post("REGISTER_ERROR", new BusEvent(responseData), EventBus.BusType.NETWORK_BUS);
            }

            // The branches are exclusive: errcode 0 runs only this block, and any other value runs
            // only the error post above.
            if (success) {
                androidx.appcompat.d.p(common, 1, null);
                LoginStoreHolder.reset();
                UserInfo userInfo = ShopeeApplication.getInstance().component.userInfo();
                if (userInfo.isLoggedIn()) {
                    String token = userInfo.getToken();
                }

                RequestManager instance = RequestManager.getInstance();
                String commonRequestId = common.requestid;
                // The original request is looked up by the response's request id, or by an empty
                // string when absent. Only a RegisterRequest triggers the follow-up login.
                BaseSppRequest request = RequestManager.getRequest(commonRequestId);
                // A successful registration logs in with the phone and verification code it used
                if (request instanceof RegisterRequest) {
                    RegisterRequest registerRequest = (RegisterRequest) request;
                    (new VcodeLoginRequest(registerRequest.phone, registerRequest.vcodeToken, registerRequest.otpSeed)).send();
                }

                // The success event is posted after the follow-up login request has been sent.
                EventBus.post("REGISTER_SUCCESS", new BusEvent(common), EventBus.BusType.NETWORK_BUS);
            }
        }

    }

    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_REGISTER.getValue();
    }

    /**
     * Shows a toast for register error data.
     */
    public static final class RegisterErrorPresenter {

        public static void showRegisterError(@NotNull ResponseData responseData) {
            String message;
            // A non-empty requestId field is shown as the message itself; otherwise serviceId
            // picks a string resource.
            if (!TextUtils.isEmpty(responseData.requestId)) {
                message = responseData.requestId;
            } else {
                int index = responseData.serviceId;
                // The mapping is: -100 gives the network error, 1 the user name format error, 5
                // phone already registered, and 11 duplicate user name. Any other value, say 3,
                // gives the system error.
                message = index != -100 ? (index != 1 ? (index != 5 ? (index != 11 ? o0.t(R.string.sp_system_error) : o0.t(R.string.sp_duplicate_user_name)) : o0.t(R.string.sp_reg_phone_exist)) : o0.t(R.string.sp_error_user_name_format)) : o0.t(R.string.sp_network_error);
            }

            LaunchHelper.showMessageToast(message);
        }
    }
}
