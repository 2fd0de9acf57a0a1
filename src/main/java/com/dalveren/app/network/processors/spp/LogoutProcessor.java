/*
 * Handles the logout command's responses by decoding the wire bytes. On errcode 0 it clears stored
 * login data, records the logout time, tells the live chat service and SDK listeners, and posts
 * LOGOUT_SUCCESS. Any other outcome posts LOGOUT_FAIL with an error code on the network bus.
 * LogoutUserState carries the two stores the success path edits, taken from the application
 * component.
 */
package com.dalveren.app.network.processors.spp;

import android.util.Pair;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.data.store.AuthPrefs;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.network.WireHolder;
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.protocol.action.CommandExt;
import com.dalveren.protocol.action.ResponseShopeepayLogout;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.event.EventEmitter;
import com.dalveren.sdk.event.JsonEvent;
import com.squareup.wire.Message;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class LogoutProcessor extends BaseSppProcessor {

    @Override
    @NotNull
    public final Pair<String, ResponseShopeepayLogout> decode(byte[] bodyBytes) throws IOException {
        // A null body is parsed with length 0. The pair carries the response's own request id next
        // to the message.
        ResponseShopeepayLogout responseShopeepayLogout = WireHolder.wire.parseFrom(bodyBytes, 0, bodyBytes != null ? bodyBytes.length : 0, ResponseShopeepayLogout.class);
        return new Pair<>(responseShopeepayLogout.requestid, responseShopeepayLogout);
    }

    @Override
    public final void onRequestFailed(@NotNull String requestId) {
        // Unlike the base class, a failed request does not reach the login flow. It posts
        // LOGOUT_FAIL with -100, the same code a reply without errcode gets.
        BusEvent busEvent = new BusEvent(Integer.valueOf(-100));
        EventBus.post("LOGOUT_FAIL", busEvent, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void onResult(String requestId, Message responseMsg) {
        ResponseShopeepayLogout response = (ResponseShopeepayLogout) responseMsg;
        Integer errcode;
        // A null response posts no event at all.
        if (response != null) {
            // The caller's request id is replaced by the response's, or by an empty string when
            // absent, before its router entry is cancelled.
            if ((requestId = response.requestid) == null) {
                requestId = "";
            }

            this.setRequestId(requestId);
            errcode = response.errcode;
            BusEvent busEvent;
            // Only an errcode of exactly 0 counts as success; a missing errcode takes the failure
            // branch.
            if (errcode != null && errcode == 0) {
                LogoutProcessor.LogoutUserState userState = ShopeeApplication.getInstance().component.logoutUserState();
                UserLoginStore loginStore = userState.loginStore;
                long currentTimeMillis = System.currentTimeMillis();
                loginStore.lastLogoutTime.a(currentTimeMillis);
                AuthPrefs authPrefs = userState.authPrefs;
                // Clears the remembered user id, then each stored credential below. Writing null
                // removes the key from SharedPreferences, and each edit takes the authPrefs lock.
                authPrefs.setLastUserId(0L);
                synchronized (authPrefs) {
                    authPrefs.preferences.edit().putString("lastUserPW", null).apply();
                }
                synchronized (authPrefs) {
                    authPrefs.preferences.edit().putString("lastUserFBToken", null).apply();
                }
                synchronized (authPrefs) {
                    authPrefs.preferences.edit().putString("lastUserBeetalkToken", null).apply();
                }
                synchronized (authPrefs) {
                    authPrefs.preferences.edit().putString("shopeeToken", null).apply();
                }
                SpLoggerHelper.log("[LiveChatPlugin], userDidLogout", null);
                LiveChatInterventionListener service = ServiceRouter.instance.getService(LiveChatInterventionListener.class);
                // The live chat service may not be registered, so it is only called when the
                // router returns one.
                if (service != null) {
                    service.onInterventionStart();
                }

                busEvent = new BusEvent();
                // LOGOUT_SUCCESS is posted before the SDK listeners hear of the logged-out state,
                // which happens later on the emitter's executor.
                EventBus.post("LOGOUT_SUCCESS", busEvent, EventBus.BusType.NETWORK_BUS);
                EventEmitter eventEmitter = SdkRegistry.getEventEmitter();
                JsonObject obj = new JsonObject();
                obj.addProperty("isLoggedIn", Boolean.FALSE);
                JsonEvent jsonEvent = new JsonEvent(obj);
                // Notifies SDK listeners of the logged-out state on the emitter's executor
                ExecutorProxy.execute(new androidx.camera.camera2.internal.compat.q(7, eventEmitter,
                        "notifyLoginStatus", jsonEvent), eventEmitter.executor);
            } else {
                // For example, errcode 7 posts LOGOUT_FAIL carrying 7, while a null errcode posts
                // -100.
                int errcodeValue = errcode != null ? errcode : -100;
                busEvent = new BusEvent(Integer.valueOf(errcodeValue));
                EventBus.post("LOGOUT_FAIL", busEvent, EventBus.BusType.NETWORK_BUS);
            }
        }

    }

    @Override
    public final int getCommandId() {
        return CommandExt.CMD_SHOPEEPAY_LOGOUT.getValue();
    }

    /**
     * Holder of the auth preferences and login store that a successful logout resets; an instance
     * comes from the application component.
     */
    public static final class LogoutUserState {

        @NotNull
        public final AuthPrefs authPrefs;
        @NotNull
        public final UserLoginStore loginStore;

        public LogoutUserState(
            @NotNull AuthPrefs authPrefs,
            @NotNull UserLoginStore loginStore) {
            this.authPrefs = authPrefs;
            this.loginStore = loginStore;
        }
    }
}
