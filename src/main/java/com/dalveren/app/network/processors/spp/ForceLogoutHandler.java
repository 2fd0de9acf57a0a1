/*
 * Turns a force-logout notification into an account-status notice and hands it to SppAuthManager2
 * as an invalid refresh token. The title and message come from the custom data JSON when it
 * parses, and from the app's string resources otherwise.
 */
package com.dalveren.app.network.processors.spp;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo;
import com.dalveren.protocol.action.Notification;

import kotlin.Lazy;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ForceLogoutHandler {

    public static void handleForceLogout(@NotNull Notification notification) {
        SpLoggerHelper.log("ForceLogoutProcessor - notification - " + notification, null);
        AccountStatusInfo accountStatusInfo = null;
        String customData = notification.custom_data;
        boolean isBlank;
        // Null or whitespace-only custom data skips JSON parsing and goes straight to the default
        // text.
        if (customData == null || StringsKt.isBlank(customData)) {
            isBlank = true;
        } else {
            isBlank = false;
        }

        if (!isBlank) {
            // A missing title or message key, or JSON that fails to parse, throws and leaves
            // accountStatusInfo null. For example, custom data with a title but no message falls
            // back to both default strings, not just the message.
            try {
                JSONObject jsonObject = new JSONObject(customData);
                String title = jsonObject.getString("title");
                String message = jsonObject.getString("message");
                AccountStatusInfo.Reason reason = AccountStatusInfo.Reason.EXPIRED;
                accountStatusInfo = new AccountStatusInfo(title, message, reason);
            } catch (Exception ignored) {
            }
        }

        Lazy<SppAuthManager2> instance = SppAuthManager2.instanceLazy;
        SppAuthManager2 authManager = SppAuthManager2.ForceLogoutDialogHolder.getInstance();
        if (accountStatusInfo == null) {
            String title = o0.t(R.string.force_logout_popup_title);
            String message = o0.t(R.string.force_logout_popup_text_login_from_other_device);
            AccountStatusInfo.Reason reason = AccountStatusInfo.Reason.EXPIRED;
            accountStatusInfo = new AccountStatusInfo(title, message, reason);
        }

        SppAuthManager2.notifyRefreshTokenInvalid(accountStatusInfo);
    }
}
