package com.dalveren.app.apm.api;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.common.utils.app.AppUtils2;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ApmAppInfoProviderTest {

    /** The start hands the app's provider to LuBan, whose reports then carry the app's own device id. */
    @Test
    public void luBanReportsTheDeviceIdOfTheAppsDeviceStore() {
        String deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().getDeviceId();

        assertEquals(deviceId, AppUtils2.INSTANCE.getDeviceId3());
    }
}
