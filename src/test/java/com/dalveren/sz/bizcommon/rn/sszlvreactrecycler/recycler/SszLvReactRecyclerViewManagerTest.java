package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSZLVNativeRecyclerView made through the classic instance's UI manager, as JavaScript makes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SszLvReactRecyclerViewManagerTest {

    @Test
    public void isMadeThroughTheUIManager() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view SSZLVNativeRecyclerView {\"dataSource\": {\"sections\": []}}"), containsString("SszLvReactRecyclerView #1002"));
    }
}
