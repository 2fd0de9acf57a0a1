package com.dalveren.addon.printer.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAPrint as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPrinterModuleTest {

    @Test
    public void thePrinterScreenOpensForTheDocument() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAPrint.printDocument [0, \"{\\\"fileUrl\\\":\\\"http://127.0.0.1:1/d.pdf\\\",\\\"fileName\\\":\\\"d.pdf\\\"}\"]"), containsString("-> start com.dalveren.addon.printer.impl.PrinterProxyActivity"));
    }
}
