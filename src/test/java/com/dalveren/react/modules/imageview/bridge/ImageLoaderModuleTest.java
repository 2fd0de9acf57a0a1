package com.dalveren.react.modules.imageview.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ImageLoader in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageLoaderModuleTest {

    @Test
    public void aMissingImagesSizeIsRejectedAndNothingIsCached() {
        Device device = new Device();
        device.launch();

        // The image pipeline answers on its own threads: its answer may come after the step has settled.
        assertThat(device.step("rn ImageLoader.getSize [\"file:///nonexistent.png\"]") + device.step("wait 3000"), containsString("promise rejected: [{\"code\":\"E_GET_SIZE_FAILURE\""));
        assertThat(device.step("rn ImageLoader.queryCache [[\"https://cdn.example/a.png\"]]"), containsString("promise resolved: [{}]"));
    }

    @Test
    public void malformedMmsQueryDataIsRejected() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn ImageLoader.queryCacheFromMMS [\"not json\"]") + device.step("wait 3000"), containsString("promise rejected: [{\"code\":\"E_INVALID_DATA\""));
    }
}
