/*
 * Handles the verification-code login command's responses by decoding them and passing each
 * non-null reply, rebuilt as a ResponseCommon, to the login flow.
 */
package com.dalveren.app.network.processors.spp;

import android.util.Pair;

import com.dalveren.app.network.WireHolder;
import com.dalveren.protocol.action.Account;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseShopeepayVcodeLogin;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class VcodeLoginProcessor extends BaseSppProcessor {

    @Override
    @NotNull
    public final Pair<String, ResponseShopeepayVcodeLogin> decode(byte[] bodyBytes) throws IOException {
        ResponseShopeepayVcodeLogin responseShopeepayVcodeLogin = WireHolder.wire.parseFrom(bodyBytes, 0, bodyBytes != null ? bodyBytes.length : 0, ResponseShopeepayVcodeLogin.class);
        return new Pair<>(responseShopeepayVcodeLogin.requestid, responseShopeepayVcodeLogin);
    }

    @Override
    public final void onResult(String requestId, Message responseMsg) {
        ResponseShopeepayVcodeLogin response = (ResponseShopeepayVcodeLogin) responseMsg;
        // A null response reports nothing to the login flow, unlike the auth-login processor,
        // which still sends an errcode -1 result.
        if (response != null) {
            // Cancels the router entry under the response's request id, passing it even when null.
            this.setRequestId(response.requestid);
            // Missing fields default to 0, empty strings or an empty Account, so a reply without
            // errcode reaches the flow as errcode 0. A long timestamp is cast to int and wraps
            // past Integer.MAX_VALUE. The 2, false and 0 match TokenLoginProcessor.
            getLoginCallback().onLoginResponse((new ResponseCommon.Builder()).requestid(response.requestid != null ? response.requestid : "").errcode(response.errcode != null ? response.errcode : 0).err_message(response.err_message != null ? response.err_message : "").debug_msg(response.debug_msg != null ? response.debug_msg : "").userid(response.acc != null && response.acc.userid != null ? response.acc.userid : 0L).country(response.acc != null && response.acc.country != null ? response.acc.country : "").timestamp(response.timestamp != null ? (int) response.timestamp.longValue() : 0).token(response.token != null ? response.token : "").acc(response.acc != null ? response.acc : (new Account.Builder()).build()).ivs_flow_no(response.ivs_flow_no != null ? response.ivs_flow_no : "").ivs_token(response.ivs_token != null ? response.ivs_token : "").build(), 2, false, 0);
        }
    }

    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_VCODE_LOGIN.getValue();
    }
}
