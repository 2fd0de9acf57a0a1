package com.dalveren.addon.audiomanager.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** AudioManager in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAudioManagerV2Test {

    @Test
    public void aFailedDownloadIsReportedAndPlayWithoutItRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 AudioManager.download [\"{\\\"url\\\":\\\"http://127.0.0.1:1/a.mp3\\\"}\"]"), containsString("didReceiveAudioManagerDownloadEvent"));
        assertThat(device.step("rn2 AudioManager.play [\"{\\\"url\\\":\\\"http://127.0.0.1:1/a.mp3\\\"}\"]"), containsString("File not downloaded"));
    }
}
