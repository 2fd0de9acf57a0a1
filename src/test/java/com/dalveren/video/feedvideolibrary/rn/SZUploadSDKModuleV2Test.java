package com.dalveren.video.feedvideolibrary.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SZUploadSDKModule in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SZUploadSDKModuleV2Test {

    @Test
    public void anUploadWithoutAFileEndsWithTheSdksCode() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SZUploadSDKModule.upload [\"{}\"]"), containsString("promise resolved: [\"{\\\"code\\\":1000}\"]"));
    }
}
