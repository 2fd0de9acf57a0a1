package com.dalveren.app.ui.video;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The generated video viewer shows its player controls. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VideoViewerActivity_Test {

    @Test
    public void theViewerShowsItsControls() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.video.VideoViewerActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.video.VideoViewerActivity_"));
        assertThat(s0, containsString("VideoViewerView_ #video_viewer"));
        assertThat(s0, containsString("LinearLayout #video_player_controls"));
    }
}
