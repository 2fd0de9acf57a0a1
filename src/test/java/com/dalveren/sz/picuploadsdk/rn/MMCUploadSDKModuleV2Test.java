package com.dalveren.sz.picuploadsdk.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MMCUploadSDKModule in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMCUploadSDKModuleV2Test {

    @Test
    public void anUploadWithoutAPictureEndsWithTheSdksCode() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 MMCUploadSDKModule.upload [\"{}\"]"), containsString("promise resolved: [\"{\\\"code\\\":2007}\"]"));
    }

    @Test
    public void anUploadWhoseParametersAreNotJsonEndsWithTheSameCode() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 MMCUploadSDKModule.upload [\"x\"]"), containsString("promise resolved: [\"{\\\"code\\\":2007}\"]"));
    }
}
