package com.dalveren.sz.mmsimageprocessor;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MmsImageProcessor (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MmsImageProcessorModuleTest {

    @Test
    public void aBizIdOutOfRangeAndAMissingFileAreRejected() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MmsImageProcessor.getInfo [1, \"/nonexistent.jpg\"]"), containsString("promise rejected: [{\"code\":\"-1\",\"message\":\"bizId range should be [4000, 5000).\"}]"));
        assertThat(device.step("rn MmsImageProcessor.getInfo [4001, \"/nonexistent.jpg\"]"), containsString("promise rejected: [{\"code\":\"-10000\",\"message\":\"file not found: /nonexistent.jpg\"}]"));
    }
}
