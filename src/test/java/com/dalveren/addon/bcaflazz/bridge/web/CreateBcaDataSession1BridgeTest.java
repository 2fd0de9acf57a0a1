package com.dalveren.addon.bcaflazz.bridge.web;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.CoreMatchers.containsString;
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
 * The app's config server turns the BCA Flazz bridges on (spp_platform-android enable_bca_flazz_bridge); the page's createBCADataSession1
 * reaches the card library, which is native and not here: its error comes back to the page.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CreateBcaDataSession1BridgeTest {

    /** The server stand-in, with the config server, runs before the app is made. */
    @BeforeClass
    public static void serve() {
        Device.serve();
    }

    @Test
    public void theCallReachesTheNativeCardLibrary() {
        JsonObject answer = WebBridgeProbe.afterConfig("enable_bca_flazz_bridge").call("createBCADataSession1", "{\"transactionID\":\"t1\",\"accessTokenData\":\"a\",\"currDateTime\":\"20260101\"}");
        assertEquals(1, answer.get("error").getAsInt());
        assertThat(answer.get("errorMessage").getAsString(), containsString("nativeCreateBCADataSession1("));
    }
}
