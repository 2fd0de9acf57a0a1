package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MMSPlayerPrefetchModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MmsPlayerPrefetchModuleTest {

    @Test
    public void anEmptyMmsListIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MMSPlayerPrefetchModule.parseMMSDatas [\"[]\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }

    @Test
    public void anAbortSettlesItsPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn MMSPlayerPrefetchModule.abort [\"[]\"]"), containsString("promise resolved"));
    }
}
