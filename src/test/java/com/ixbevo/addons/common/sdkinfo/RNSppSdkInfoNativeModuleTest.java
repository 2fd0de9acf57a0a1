package com.ixbevo.addons.common.sdkinfo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPSDKInfo (the ShopeePay plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNSppSdkInfoNativeModuleTest {

    @Test
    public void theSdkInfoHasNoInterceptDomainsWithoutConfig() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SPPSDKInfo.getSDKInfo []"), containsString("promise resolved: [\"{\\\"interceptDomainList\\\":[],\\\"version\\\":\\\"\\\"}\"]"));
    }
}
