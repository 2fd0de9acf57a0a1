package com.dalveren.app.idrefactor.noti;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Switches of the account-id refactor: the ShopeePay notification channel, the shopee_token session
 * and dropping the BizChat-arrived processor. Each is read from the "id_refactor_config" preferences;
 * a switch that was never stored is off, which keeps the older path.
 */
public final class RefactorConfig {
    public static final String PREFS_NAME = "id_refactor_config";
    public static final String KEY_ENABLE_SPP_NOTI = "enable_spp_noti";
    public static final String KEY_SUPPORT_SHOPEE_TOKEN = "support_shopee_token";
    public static final String KEY_REMOVE_BIZCHAT_ARRIVED = "remove_bizchat_arrived";

    /** Read once, when the processors are first registered. */
    public static final Lazy<Boolean> removeBizchatArrivedLazy =
        LazyKt.lazy(() -> isOn(KEY_REMOVE_BIZCHAT_ARRIVED));

    private RefactorConfig() {
    }

    public static boolean isEnableSppNoti() {
        return isOn(KEY_ENABLE_SPP_NOTI);
    }

    public static boolean isSupportShopeeToken() {
        return isOn(KEY_SUPPORT_SHOPEE_TOKEN);
    }

    private static boolean isOn(String key) {
        SharedPreferences prefs = ShopeeApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }
}
