package com.dalveren.app.apm;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.common.utils.context.AppContext;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ToggleUpdateRegistrarTest {

    /** The app's feature-toggle update reaches LuBan: with no "opt" experiment, the delayed start is stored off. */
    @Test
    public void featureToggleUpdateStoresTheDelayedInitExperiment() throws Exception {
        SharedPreferences prefs = AppContext.context.getSharedPreferences("apm_sg", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("android_luban_delay_initialization", true).commit();

        EventBus.post("ON_FEATURE_TOGGLE_UPDATE", new BusEvent(), EventBus.BusType.NETWORK_BUS);

        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && prefs.getBoolean("android_luban_delay_initialization", true); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(prefs.getBoolean("android_luban_delay_initialization", true));
    }
}
