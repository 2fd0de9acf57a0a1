package com.dalveren.app.react.util.image;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The React photo proxy, started by GAImagePicker.pickImage: the gallery for one image; back answers with no images. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactPhotoProxyActivity_Test {

    @Test
    public void pickImageOpensTheGalleryAndBackAnswersNoImages() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s1 = device.step("rn GAImagePicker.pickImage [0, \"{}\"]");
        assertThat(s1, containsString("-> start com.dalveren.app.react.util.image.ReactPhotoProxyActivity_"));
        assertThat(s1, containsString("-> start com.dalveren.app.ui.gallery.GalleryActivity_ filter=IMAGE_BRIDGE_FILTER"));

        String s2 = device.step("back");
        assertThat(s2, containsString("<- finished com.dalveren.app.react.util.image.ReactPhotoProxyActivity_"));
        assertThat(s2, containsString("promise resolved: [\"{\\\"uriList\\\":[],\\\"images\\\":[],\\\"status\\\":0"));
    }
}
