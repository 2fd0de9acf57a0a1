package com.dalveren.web.sdk.bridge.module.googlepay;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The page's payment goes to the app's Google Pay client and its outcome comes back through the page screen's
 * activity result; without Play services the page gets the Wallet's status.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePayRequestPaymentBridgeTest {

    @Test
    public void aPaymentThatPlayServicesCannotTakeAnswersTheWalletStatus() {
        JsonObject answer = new WebBridgeProbe().call("googlePayRequestPayment",
                "{\"requestJson\":{\"apiVersion\":2,\"apiVersionMinor\":0,\"transactionInfo\":{\"totalPrice\":\"10.00\",\"currencyCode\":\"USD\"}}}");

        assertEquals(String.valueOf(answer), WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE,
                answer.getAsJsonObject("data").get("responseStatusCode").getAsInt());
    }
}
