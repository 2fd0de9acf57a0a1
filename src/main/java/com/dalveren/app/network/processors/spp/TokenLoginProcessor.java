/*
 * Handles the token-login command's responses. When the response answers a TokenLoginRequest and
 * fails, it retries once with the previous token held in UserLoginStore, first moving the stored
 * previous user id into encrypted form. A success clears that stored token and id. Unless a retry
 * was sent, the reply is copied into a ResponseCommon with defaults and given to the login flow.
 */
package com.dalveren.app.network.processors.spp;

import android.content.SharedPreferences;
import android.util.Pair;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.data.viewmodel.UserLoginData;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.network.request.spp.TokenLoginRequest;
import com.dalveren.app.security.AesCryptor;
import com.dalveren.app.util.encryptedpreference.EncryptedPreviousUserIdLongPreference;
import com.dalveren.protocol.action.Account;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseCommon;
import com.dalveren.protocol.action.ResponseShopeepayTokenLogin;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TokenLoginProcessor extends BaseSppProcessor {

    @Override
    @NotNull
    public final Pair<String, ResponseShopeepayTokenLogin> decode(byte[] bodyBytes) throws IOException {
        ResponseShopeepayTokenLogin responseShopeepayTokenLogin = WireHolder.wire.parseFrom(bodyBytes, 0, bodyBytes != null ? bodyBytes.length : 0, ResponseShopeepayTokenLogin.class);
        return new Pair<>(responseShopeepayTokenLogin.requestid, responseShopeepayTokenLogin);
    }

    @Override
    public final void onResult(String requestId, Message responseMsg) {
        boolean retried = false;
        ResponseShopeepayTokenLogin response = (ResponseShopeepayTokenLogin) responseMsg;
        if (response != null) {
            // The response's request id goes to the router as is, even when null.
            this.setRequestId(response.requestid);
            RequestManager instance = RequestManager.getInstance();
            String responseRequestId = response.requestid;
            // The retry and cleanup apply only when the request under this id is a
            // TokenLoginRequest; otherwise the reply goes straight to the login flow.
            if (RequestManager.findRequest(responseRequestId) instanceof TokenLoginRequest) {
                UserLoginStore loginStore = ShopeeApplication.getInstance().component.userLoginStore();
                Integer errcode = response.errcode;
                // Here a null errcode counts as failure, though the reply built below reports it
                // as 0.
                if (errcode == null || errcode != 0) {
                    // On failure, retry once with the previously stored token
                    String token = loginStore.previousToken.a();
                    boolean isTokenEmpty = token == null || token.length() == 0;

                    if (!isTokenEmpty) {
                        int legacyUserId = loginStore.legacyPreviousUserId.a();
                        // A legacy id of 0 is skipped. Any other value is written to the encrypted
                        // preference and its legacy key removed.
                        if (legacyUserId != 0) {
                            // Move the legacy user id into the encrypted preference
                            loginStore.previousUserId.a(legacyUserId);
                            info.metadude.android.typedpreferences.b_2 legacyPreference = loginStore.legacyPreviousUserId;
                            legacyPreference.a.edit().remove(legacyPreference.b).apply();
                        }

                        EncryptedPreviousUserIdLongPreference userIdPreference = loginStore.previousUserId;
                        SharedPreferences preferences = userIdPreference.a;
                        String key = userIdPreference.key;
                        // The encrypted form lives under the base64-encoded key; when present, it
                        // is decrypted and parsed as a long.
                        String encryptedKey = AesCryptor.encodeBase64(key);
                        String storedValue = preferences.getString(encryptedKey, null);
                        Long previousUserId;
                        if (storedValue != null) {
                            previousUserId = Long.parseLong(AesCryptor.decrypt(storedValue));
                        } else {
                            // A plain stored value is read and rewritten in encrypted form
                            previousUserId = userIdPreference.a.getLong(userIdPreference.key, userIdPreference.c);
                            preferences.edit().putString(encryptedKey, AesCryptor.encryptAny(previousUserId)).remove(key).apply();
                        }

                        UserLoginData loginData = loginStore.getLoginData(previousUserId);
                        // The token and id are cleared before the retry is sent, so a second
                        // failure finds no token and is reported instead of retried. For example,
                        // errcode 3 with a stored token sends one retry and nothing to the login
                        // flow; if the retry also fails, errcode 3 is then reported.
                        loginStore.previousToken.b(null);
                        loginStore.previousUserId.a(0L);
                        (new TokenLoginRequest(token, loginData)).send();
                        retried = true;
                    }
                } else {
                    // On success the stored previous token and user id are cleared without any
                    // retry.
                    loginStore.previousToken.b(null);
                    loginStore.previousUserId.a(0L);
                }
            }

            if (!retried) {
                // Passes 2, false and 0 with the rebuilt reply. The timestamp is cast to int, and
                // missing fields become 0, empty strings or an empty account.
                getLoginCallback().onLoginResponse((new ResponseCommon.Builder()).requestid(response.requestid != null ? response.requestid : "").errcode(response.errcode != null ? response.errcode : 0).err_message(response.err_message != null ? response.err_message : "").debug_msg(response.debug_msg != null ? response.debug_msg : "").userid(response.acc != null && response.acc.userid != null ? response.acc.userid : 0L).country(response.acc != null && response.acc.country != null ? response.acc.country : "").timestamp(response.timestamp != null ? (int) response.timestamp.longValue() : 0).token(response.token != null ? response.token : "").acc(response.acc != null ? response.acc : (new Account.Builder()).build()).ivs_flow_no(response.ivs_flow_no != null ? response.ivs_flow_no : "").ivs_token(response.ivs_token != null ? response.ivs_token : "").build(), 2, false, 0);
            }
        }

    }

    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_TOKEN_LOGIN.getValue();
    }
}
