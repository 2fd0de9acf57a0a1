package com.dalveren.addon.audiomanager.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** AudioManager as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAudioManagerTest {

    @Test
    public void aFailedDownloadIsReportedAndPlayWithoutItRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn AudioManager.download [\"{\\\"url\\\":\\\"http://127.0.0.1:1/a.mp3\\\"}\"]"), containsString("didReceiveAudioManagerDownloadEvent"));
        assertThat(device.step("rn AudioManager.play [\"{\\\"url\\\":\\\"http://127.0.0.1:1/a.mp3\\\"}\"]"), containsString("File not downloaded"));
    }
}
