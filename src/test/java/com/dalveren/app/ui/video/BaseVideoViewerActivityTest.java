package com.dalveren.app.ui.video;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The video viewer shows its player with the play control. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BaseVideoViewerActivityTest {

    @Test
    public void theViewerShowsThePlayer() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.video.BaseVideoViewerActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.video.BaseVideoViewerActivity"));
        assertThat(s0, containsString("PlayerView #player_view"));
        assertThat(s0, containsString("#control desc=\"Play\""));
    }
}
