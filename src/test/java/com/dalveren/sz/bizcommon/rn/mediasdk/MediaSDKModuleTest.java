package com.dalveren.sz.bizcommon.rn.mediasdk;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MediaSDKModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaSDKModuleTest {

    @Test
    public void theMagicRequestParamsDescribeTheDevice() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MediaSDKModule.getParamsForMagicRequest []"), containsString("\\\"os_type\\\":0,\\\"os_system_version\\\":\\\"35\\\","));
    }
}
