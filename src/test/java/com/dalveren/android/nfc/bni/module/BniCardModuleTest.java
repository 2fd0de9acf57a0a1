package com.dalveren.android.nfc.bni.module;

import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The app's config server turns the BNI card bridge on (spp_platform-android enable_bca_flazz_bridge); with no NFC on this
 * machine, the page's card read is answered with error 3.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BniCardModuleTest {

    /** The server stand-in, with the config server, runs before the app is made. */
    @BeforeClass
    public static void serve() {
        Device.serve();
    }

    @Test
    public void withNoNfcTheReadIsRefused() {
        JsonObject answer = WebBridgeProbe.afterConfig("enable_bca_flazz_bridge").call("bniCard", "{\"command\":\"GET_CARD_INFO\"}");
        assertEquals(3, answer.get("error").getAsInt());
        assertEquals("NFC is not available", answer.get("errorMessage").getAsString());
    }
}
