package com.dalveren.app.react.modules.ui.mediacontroller;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAMediaController in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaControllerModuleV2Test {

    @Test
    public void cropImageOpensTheCropScreenAndBackCancels() {
        Device device = new Device();
        device.launch();

        device.step("tap btn_not_now");
        int tag = RootTags.of(device.step("rn2 GAMediaController.getImage [0, \"{}\"]"));
        assertThat(device.step("rn2 GAMediaController.cropImage [" + tag + ", \"{\\\"source\\\":\\\"/sdcard/DCIM/a.jpg\\\",\\\"aspectRatio\\\":{\\\"width\\\":1,\\\"height\\\":1}}\"]"), containsString("-> start com.dalveren.app.ui.image.crop.ImageCropActivity_ aspectHeight=1 uri=file:///sdcard/DCIM/a.jpg aspectWidth=1"));
        assertThat(device.step("back"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Operation cancelled by user\\\"}\"]"));
    }
}
