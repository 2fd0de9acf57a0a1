package com.dalveren.react.modules.imageviewv2.bridge;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ImageLoader in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageLoaderModuleTest {

    @Test
    public void aMissingImagesSizeIsRejected() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 ImageLoader.getSize [\"file:///nonexistent.png\"]"), containsString("promise rejected: [{\"code\":\"E_GET_SIZE_FAILURE\""));
    }
}
