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
public class CanShowInAppReviewBridgeTest {

    @Test
    public void canShowInAppReviewAnswersTheAppsEligibilityForTheEntranceType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeModule<?, ?> bridge = ShopeeApplication.getInstance().userComponent.getInAppReview().createBridge(activity).getModules().get(1);

        JsonObject answer = new WebBridgeProbe(activity).callJson(bridge, "{\"entranceType\":1,\"bypassFrequencyControl\":true}");

        assertEquals("canShowInAppReview", bridge.getModuleName());
        assertEquals(String.valueOf(answer), 0, answer.get("error").getAsInt());
    }
}
