package com.dalveren.sz.bizcommon.rn.panel;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** LuckyVideoBottomSheetView made through the classic instance's UI manager, as JavaScript makes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PanelViewManagerTest {

    @Test
    public void isMadeThroughTheUIManager() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view LuckyVideoBottomSheetView {\"closeThreshold\": 150, \"targetScrollId\": \"list\"}"), containsString("BottomSheetView #1002"));
    }
}
