package com.dalveren.app.util;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertSame;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The provider that InitialProvider makes as the app starts (its late-init toggle off), and its authority. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FacebookSettingsContentProviderTest {

    @Test
    public void theStartedAppHandsTheSdkItsBoundedPool() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.facebooksettings/settings"), containsString("no cursor"));
        assertSame(FacebookSettingsContentProvider.executor, FacebookSdk.getExecutor());
    }
}
