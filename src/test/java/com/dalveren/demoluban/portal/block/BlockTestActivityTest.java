package com.dalveren.demoluban.portal.block;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The block test screen with its triggers. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BlockTestActivityTest {

    @Test
    public void theTriggersShow() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.demoluban.portal.block.BlockTestActivity");
        assertThat(s0, containsString("-> start com.dalveren.demoluban.portal.block.BlockTestActivity"));
        assertThat(s0, containsString("#test_message \"Block in message\""));
    }
}
