package com.dalveren.addon.printer.impl;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The printer screen, started by GAPrint.printDocument with its request: a request with no document ends with invalid params. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PrinterProxyActivityTest {

    @Test
    public void aRequestWithoutADocumentEndsWithInvalidRequestParams() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GAPrint.printDocument [0, \"{\\\"fileName\\\":\\\"bill.pdf\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.addon.printer.impl.PrinterProxyActivity EXTRA_PRINT_DOCUMENT_REQUEST=PrintDocumentRequest(fileUrl=null, fileName=bill.pdf)"));
        assertThat(s0, containsString("<- finished com.dalveren.addon.printer.impl.PrinterProxyActivity"));
        assertThat(s0, containsString("promise resolved: [\"{\\\"error\\\":3,\\\"errorMessage\\\":\\\"Invalid request params\\\"}\"]"));
    }
}
