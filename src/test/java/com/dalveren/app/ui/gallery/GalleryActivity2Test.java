package com.dalveren.app.ui.gallery;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The gallery browser shows its image browser and back button. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GalleryActivity2Test {

    @Test
    public void theBrowserShows() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.gallery.GalleryActivity2");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.gallery.GalleryActivity2"));
        assertThat(s0, containsString("GImageBrowserView #browser"));
        assertThat(s0, containsString("#back_button desc=\"Back\""));
    }
}
