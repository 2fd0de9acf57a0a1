/*
 * Shared decoding and result handling for the PIN and biometrics login responses; each subclass
 * adds only its command id. decode parses raw bytes into a ResponseShopeepayPinBioLogin and pairs
 * it with its request id. onResult then turns that message into a ResponseCommon and hands it to
 * the login callback held by BaseSppProcessor.
 */
package com.dalveren.app.network.processors.spp.v2;

import android.util.Pair;

import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.processors.spp.BaseSppProcessor;
import com.dalveren.protocol.action.Account;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.v2.ResponseShopeepayPinBioLogin;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class PinBioLoginProcessor extends BaseSppProcessor {
    @NotNull
    @Override
    public final Pair<String, ResponseShopeepayPinBioLogin> decode(byte[] bytes) throws IOException {
        // A null array is passed on with length 0, and the requestid in the returned pair may
        // itself be null.
        ResponseShopeepayPinBioLogin response = WireHolder.wire.parseFrom(bytes, 0, bytes == null ? 0 : bytes.length, ResponseShopeepayPinBioLogin.class);
        return new Pair<String, ResponseShopeepayPinBioLogin>(response.requestid, response);
    }

    @Override
    public final void onResult(String requestId, Message response) {
        ResponseShopeepayPinBioLogin m = (ResponseShopeepayPinBioLogin) response;
        // A null message is ignored: no request id is set and the callback is not called.
        if (m != null) {
            setRequestId(m.requestid);
            // Every null field is replaced by a default so the callback gets a complete
            // ResponseCommon: empty string for text, 0 for numbers, and an empty Account for acc.
            // For example, a response with acc null gives userid 0 and country "", and timestamp
            // is narrowed with intValue.
            BaseSppProcessor.getLoginCallback()
                    .onLoginResponse(new ResponseCommon.Builder().requestid(m.requestid != null ? m.requestid : "").errcode(m.errcode != null ? m.errcode : 0).err_message(m.err_message != null ? m.err_message : "").debug_msg(m.debug_msg != null ? m.debug_msg : "").userid(m.acc != null && m.acc.userid != null ? m.acc.userid : 0).country(m.acc != null && m.acc.country != null ? m.acc.country : "").timestamp(m.timestamp != null ? m.timestamp.intValue() : 0).token(m.token != null ? m.token : "").acc(m.acc != null ? m.acc : new Account.Builder().build()).ivs_flow_no(m.ivs_flow_no != null ? m.ivs_flow_no : "").ivs_token(m.ivs_token != null ? m.ivs_token : "").build(), 2, false, 0);
        }
    }
}
