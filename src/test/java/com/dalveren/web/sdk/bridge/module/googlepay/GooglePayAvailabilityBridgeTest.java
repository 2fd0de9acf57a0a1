package com.dalveren.web.sdk.bridge.module.googlepay;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The page asks the app's Google Pay client whether it can pay; without Play services the page is told it cannot. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePayAvailabilityBridgeTest {

    @Test
    public void withoutPlayServicesThePageIsToldGooglePayIsNotAvailable() {
        JsonObject answer = new WebBridgeProbe().call("googlePayAvailability",
                "{\"requestJson\":{\"apiVersion\":2,\"apiVersionMinor\":0,\"allowedPaymentMethods\":[{\"type\":\"CARD\"}]}}");

        assertEquals(String.valueOf(answer), 0, answer.get("error").getAsInt());
        assertEquals(0, answer.getAsJsonObject("data").get("availabilityStatus").getAsInt());
    }
}
