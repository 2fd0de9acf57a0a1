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

/** The provider under its authority in the started app (InitialProvider starts it on the authority's first use). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FacebookSettingsContentProviderTest {

    @Test
    public void theAuthoritysFirstQueryHandsTheSdkTheAppsBoundedPool() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.facebooksettings/settings"), containsString("no cursor"));
        assertSame(FacebookSettingsContentProvider.executor, FacebookSdk.getExecutor());
    }
}
