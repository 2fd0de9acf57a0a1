package com.dalveren.app.serviceimpl;

import android.app.Activity;
import android.content.Context;

import com.beeasy.toppay.R;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.flow.spp.ConnectWithShopeeHelper;
import com.dalveren.app.util.AppConfig;
import com.ixbevo.merge_common.services.SecurityPromptManager;

import org.jetbrains.annotations.NotNull;

/**
 * Decides whether auth is required by checking if the package named in the app config is
 * installed, and shows the connect prompt with fixed resources.
 */
public final class SppInstallServiceImpl implements SecurityPromptManager {
    @Override
    public final boolean isAuthRequired() {
        Context context = ShopeeApplication.getInstance().getApplicationContext();
        String appDomain = AppConfig.appDomain;
        try {
            // getPackageInfo throws when the package is missing; any throwable, not only that one,
            // yields false, and flag 0 asks for no extra package data.
            context.getPackageManager().getPackageInfo(appDomain, 0);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    @Override
    public final void showPrompt(@NotNull Activity activity, boolean result, @NotNull PromptCallback callback, String otp) {
        // The source is fixed to account_oauth, and the four string resources give the download
        // popup's title, content, download button and cancel button; result, callback and otp pass
        // through unchanged.
        ConnectWithShopeeHelper.connectWithShopee(activity, "account_oauth", result, R.string.spp_login_authorize_with_sp_account_popup_title_download_sp_app, R.string.spp_login_authorize_with_sp_account_popup_content_download_sp_app, R.string.spp_login_authorize_with_sp_account_popup_button_download_sp_app, R.string.spp_login_authorize_with_sp_account_popup_button_cancel, callback, otp);
    }
}
