package com.dalveren.app.network.processors.spp;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo;
import com.dalveren.protocol.action.Notification;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * The SPP commands pushed over TCP that the user component hands on (the account-banned popup):
 * the account is reported banned, which clears the login state and shows the banned dialog.
 */
public final class SppCommandHandler {

    /**
     * Title and message come from the notification's JSON custom data when both keys parse,
     * otherwise from the localized banned-account strings.
     */
    public final void process(@NotNull Notification notification) {
        SpLoggerHelper.log("SppCommandHandler - notification - " + notification, null);
        AccountStatusInfo accountStatusInfo = null;
        String customData = notification.custom_data;
        if (customData != null && !StringsKt.isBlank(customData)) {
            try {
                JSONObject jsonObject = new JSONObject(customData);
                accountStatusInfo = new AccountStatusInfo(jsonObject.getString("title"),
                        jsonObject.getString("message"), AccountStatusInfo.Reason.BANNED);
            } catch (Exception ignored) {
            }
        }
        if (accountStatusInfo == null) {
            accountStatusInfo = new AccountStatusInfo(
                    o0.t(R.string.spp_login_error_popup_title_spp_account_banned),
                    o0.t(R.string.spp_login_error_popup_text_spp_account_banned),
                    AccountStatusInfo.Reason.BANNED);
        }
        SppAuthManager2.notifyRefreshTokenInvalid(accountStatusInfo);
    }
}
