package com.dalveren.sz.mmsplayer.player.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSZMMSPlayerView through the classic instance's UI manager (the MMS player plugin's package), with a pause command. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RnMmsPlayerViewManagerTest {

    @Test
    public void isMadeAndTakesPause() {
        Device device = new Device();
        device.launch();

        String out = device.step("view SSZMMSPlayerView {\"vid\": \"v1\", \"isMuted\": true, \"autoPlay\": false}");
        assertThat(out, containsString("RnPlayerViewWrapper #1002"));
        assertThat(out, containsString("#rn_exo_player_view_with_texture"));
        assertThat(device.step("rn UIManager.dispatchViewManagerCommand [1002, 1, []]"), containsString("dispatchViewManagerCommand [1002.0,1.0,[]]"));
    }
}
