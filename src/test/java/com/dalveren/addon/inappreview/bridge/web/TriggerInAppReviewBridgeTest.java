package com.dalveren.addon.inappreview.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TriggerInAppReviewBridgeTest {

    @Test
    public void triggerInAppReviewLaunchesGooglePlaysReviewFlow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeModule<?, ?> bridge = ShopeeApplication.getInstance().userComponent.getInAppReview().createBridge(activity).getModules().get(0);

        JsonObject answer = new WebBridgeProbe(activity).callJsonAndWait(bridge, "{\"entranceType\":3,\"pageName\":\"home\"}");

        assertEquals("triggerInAppReview", bridge.getModuleName());
        // The toggle and the eligibility checks pass and Google Play's review flow is asked; with no Play Store on the
        // test device it answers its own failure (5).
        assertEquals(String.valueOf(answer), 5, answer.get("error").getAsInt());
        assertEquals("Play Store not found", answer.get("errorMessage").getAsString());
    }
}
