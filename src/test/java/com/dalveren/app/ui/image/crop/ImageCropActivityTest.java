package com.dalveren.app.ui.image.crop;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The crop screen, opened by GAMediaController.cropImage through the media proxy with the image and ratio; back cancels. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageCropActivityTest {

    @Test
    public void cropImageOpensTheCropScreenAndBackCancels() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s1 = device.step("rn GAMediaController.cropImage [0, \"{\\\"source\\\":\\\"/sdcard/DCIM/a.jpg\\\",\\\"aspectRatio\\\":{\\\"width\\\":1,\\\"height\\\":1}}\"]");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.image.crop.ImageCropActivity_"));
        assertThat(s1, containsString("uri=file:///sdcard/DCIM/a.jpg"));
        assertThat(s1, containsString("CropImageView #crop_image_view"));

        String s2 = device.step("back");
        assertThat(s2, containsString("Operation cancelled by user"));
    }
}
