package com.ixbevo.addons.common.spprefreshtoken.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPRefreshToken (the ShopeePay plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPRefreshTokenRNModuleTest {

    @Test
    public void aProductTokenNeedsASignedInUserAndAWellFormedRequest() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SPPRefreshToken.refreshProductToken [\"{\\\"productId\\\":\\\"p9\\\",\\\"source\\\":\\\"wallet\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"refreshToken is null or empty\\\"}\"]"));
        assertThat(device.step("rn SPPRefreshToken.refreshProductToken [\"not json\"]"), containsString("Expected BEGIN_OBJECT but was STRING"));
    }
}
