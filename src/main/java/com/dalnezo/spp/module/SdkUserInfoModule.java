/*
 * Provides the session id from the user id of the registered user-info provider, logging each
 * lookup. A zero id falls back to the auth center uid, but only when that uid is non-empty.
 * getSession returns a newly constructed ApiResponse on every call.
 */
package com.dalnezo.spp.module;

import text.LogHelper;
import app.text.bundle.StringConcat;

import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.sdk.SdkRegistry;
import com.ixbevo.basesdk.model.ApiResponse;
import com.ixbevo.basesdk.module.SessionProvider;
import com.ixbevo.network.gateway.token.AuthCenter;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

public final class SdkUserInfoModule implements SessionProvider {

    @NotNull
    public static final SdkUserInfoModule instance = new SdkUserInfoModule();

    @Override
    @NotNull
    public final String getSessionId() {
        long shopeeSdkUid = ((UserInfoProvider) SdkRegistry.modules.userInfo).createUserInfo().userId;

        LogHelper.logInfo("SdkUserInfoModule", "[getAuthUserId] shopee sdk uid = " + shopeeSdkUid);
        // Fall back to the auth center uid when the Shopee SDK has no user
        if (shopeeSdkUid == 0L) {
            Lazy<AuthCenter> $this$value$iv = AuthCenter.instanceLazy;
            String authCenterUid = AuthCenter.Companion.getInstance().getUid();
            LogHelper.logInfo("SdkUserInfoModule", "[getAuthUserId] auth center uid = " + authCenterUid);
            // An empty auth center uid skips the fallback, so the zero SDK id is returned as text
            // instead.
            if (authCenterUid.length() > 0) {return authCenterUid; }
        }

        // StringConcat.concat joins an empty prefix with the numeric uid to form the returned id.
        return StringConcat.concat("", shopeeSdkUid);
    }

    @Override
    @NotNull
    public final ApiResponse getSession() {
        return new ApiResponse();
    }

}
