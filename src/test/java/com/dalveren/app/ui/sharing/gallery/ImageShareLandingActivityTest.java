package com.dalveren.app.ui.sharing.gallery;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The image share landing screen opens. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageShareLandingActivityTest {

    @Test
    public void theLandingOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.sharing.gallery.ImageShareLandingActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.sharing.gallery.ImageShareLandingActivity"));
        assertThat(s0, containsString("now on com.dalveren.app.ui.sharing.gallery.ImageShareLandingActivity"));
    }
}
