package com.dalveren.react.sdkv2.bridge.modules.ui.mediacontroller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMediaController's base (the fork SDK's media controller) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaControllerModuleTest {

    @Test
    public void aCropWithoutAnImageSourceIsRefused() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GAMediaController.cropImage [0, \"{}\"]"));
        assertThat(device.step("rn2 GAMediaController.cropImage [" + tag + ", \"{\\\"uri\\\":\\\"/sdcard/DCIM/a.jpg\\\"}\"]"), containsString("imageSource must not be null"));
    }
}
