package com.dalveren.addon.bcaflazz.bridge.web;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalveren.addon.testing.BcaSenders;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetLastBcaTopUpBridgeTest {

    @Test
    public void theCallRunsTheCardLibrarysOwnCallOnAWorkerAndAnswersThePage() throws Exception {
        ShopeeAppInstance.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetLastBcaTopUpBridge bridge = new GetLastBcaTopUpBridge(activity, BcaSenders.of(activity));

        JsonObject answer = new WebBridgeProbe(activity).callJsonAndWait(bridge, "{}");

        // The card library (a native one) is not in the test: its failure comes back to the page as the answer.
        assertTrue(String.valueOf(answer), answer.get("errorMessage").getAsString().contains("nativeGetLastBCATopUp"));
    }
}
