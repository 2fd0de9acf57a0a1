/*
 * Handles the auth-login command's responses by copying the decoded reply into a ResponseCommon
 * builder, filling gaps with defaults, and handing the built result to the login flow.
 */
package com.dalveren.app.network.processors.spp;

import android.util.Pair;

import com.dalveren.app.network.WireHolder;
import com.dalveren.protocol.action.Account;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseShopeepayAuthLogin;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class ShopeePayAuthLoginProcessor extends BaseSppProcessor {

    @Override
    @NotNull
    public final Pair<String, ResponseShopeepayAuthLogin> decode(byte[] bodyBytes) throws IOException {
        ResponseShopeepayAuthLogin responseShopeepayAuthLogin = WireHolder.wire.parseFrom(bodyBytes, 0, bodyBytes != null ? bodyBytes.length : 0, ResponseShopeepayAuthLogin.class);
        return new Pair<>(responseShopeepayAuthLogin.requestid, responseShopeepayAuthLogin);
    }

    @Override
    public final void onResult(String requestId, Message responseMsg) {
        ResponseShopeepayAuthLogin response = (ResponseShopeepayAuthLogin) responseMsg;
        // The builder starts with the caller's request id and errcode -1. A null response leaves
        // it like that, and it is still sent to the login flow.
        ResponseCommon.Builder builder = new ResponseCommon.Builder().requestid(requestId).errcode(-1);
        if (response != null) {
            // From here on requestId is reused as scratch for each string field; it no longer
            // holds the id set on the builder.
            this.setRequestId((requestId = response.requestid) != null ? requestId : "");
            Long timestamp = response.timestamp;
            if (timestamp == null) {
                timestamp = 0L;
            }

            // The long timestamp is narrowed with intValue, so values past Integer.MAX_VALUE wrap;
            // a null timestamp gives 0.
            ResponseCommon.Builder builder1 = builder.timestamp(timestamp.intValue());
            Integer errcode = response.errcode;
            if (errcode == null) {
                // A missing errcode becomes 0, which replaces the -1 set at the start.
                errcode = 0;
            }

            builder1 = builder1.errcode(errcode);
            requestId = response.debug_msg;
            ResponseCommon.Builder builder2 = builder1.debug_msg(requestId != null ? requestId : "");
            requestId = response.err_message;
            builder2 = builder2.err_message(requestId != null ? requestId : "");
            requestId = response.token;
            ResponseCommon.Builder builder3 = builder2.token(requestId != null ? requestId : "");
            Account account = response.acc;
            if (account == null) {
                account = new Account.Builder().build();
            }

            ResponseCommon.Builder builder4 = builder3.acc(account);
            Long userid;
            // userid, shopid and country come from the account when present, else 0 or empty. A
            // missing account is also replaced by an empty one.
            if (response.acc == null || (userid = response.acc.userid) == null) {
                userid = 0L;
            }

            builder4 = builder4.userid(userid);
            userid = response.acc == null || response.acc.shopid == null ? 0L : response.acc.shopid;
            builder4 = builder4.shopid(userid);
            requestId = response.acc == null || response.acc.country == null ? "" : response.acc.country;
            builder4 = builder4.country(requestId);
            requestId = response.ivs_flow_no;
            builder4 = builder4.ivs_flow_no(requestId != null ? requestId : "");
            requestId = response.ivs_token;
            builder4.ivs_token(requestId != null ? requestId : "").build();
        }

        // Passes 10, false and 0 with the result, where the token and verification-code processors
        // pass 2.
        getLoginCallback().onLoginResponse(builder.build(), 10, false, 0);
    }

    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_AUTH_LOGIN.getValue();
    }
}
