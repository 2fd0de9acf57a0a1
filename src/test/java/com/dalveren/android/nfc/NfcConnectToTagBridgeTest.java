package com.dalveren.android.nfc;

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
 * The app's config server turns connectToNfcTag on (spp_platform-android enable_connect_to_nfc_tag_bridges); with no NFC on this
 * machine, the tag manager answers the page that NFC is not ready.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NfcConnectToTagBridgeTest {

    /** The server stand-in, with the config server, runs before the app is made. */
    @BeforeClass
    public static void serve() {
        Device.serve();
    }

    @Test
    public void withNoNfcTheConnectionIsRefused() {
        JsonObject answer = WebBridgeProbe.afterConfig("enable_connect_to_nfc_tag_bridges").call("connectToNfcTag", "{\"connectionAttemptTimeoutDuration\":100}");
        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("NFC is not ready yet", answer.get("errorMessage").getAsString());
    }
}
