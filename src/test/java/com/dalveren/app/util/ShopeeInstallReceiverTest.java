package com.dalveren.app.util;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The store's install referrer broadcast, to the manifest's receiver in the started app. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShopeeInstallReceiverTest {

    @Test
    public void theStoreKeepsTheLastReferrerThatParses() {
        Device device = new Device();
        device.launch();
        ShopeeInstallReceiver.referrer = "";

        assertThat(device.step("broadcast com.android.vending.INSTALL_REFERRER referrer=utm_source=play&utm_campaign=launch"), containsString("receivers: 1"));
        assertEquals("utm_source=play&utm_campaign=launch", ShopeeInstallReceiver.referrer);
        device.step("broadcast com.android.vending.INSTALL_REFERRER");
        assertEquals("utm_source=play&utm_campaign=launch", ShopeeInstallReceiver.referrer);
    }
}
