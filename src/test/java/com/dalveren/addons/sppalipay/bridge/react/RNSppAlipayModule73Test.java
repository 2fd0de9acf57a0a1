package com.dalveren.addons.sppalipay.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPAlipay in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNSppAlipayModule73Test {

    @Test
    public void anUnsupportedRegionAndQuoteAreReported() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPAlipay.isSupportedRegion [\"{\\\"region\\\":\\\"ID\\\"}\"]"), containsString("{\\\"isSupported\\\":false}"));
        assertThat(device.step("rn2 SPPAlipay.inquireQuote [\"{\\\"sellCurrency\\\":\\\"IDR\\\",\\\"buyCurrency\\\":\\\"CNY\\\"}\"]"), containsString("Alipay+ service is not available (IDR/CNY)"));
    }
}
