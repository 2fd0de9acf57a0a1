package com.dalveren.sz.mmsplayer.player.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MmsAudioManagerModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RnMmsAudioManagerModuleTest {

    @Test
    public void audioFocusIsTakenAndGivenBack() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MmsAudioManagerModule.requestAudioFocus []"), containsString("promise resolved: [true]"));
        assertThat(device.step("rn MmsAudioManagerModule.releaseAudioFocus []"), containsString("promise resolved: [true]"));
    }
}
