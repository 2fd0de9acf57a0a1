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
public class NotifyInAppReviewBridgeTest {

    @Test
    public void notifyInAppReviewAsksTheAppForAReviewOfTheInsertedComponent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeModule<?, ?> bridge = ShopeeApplication.getInstance().userComponent.getInAppReview().createBridge(activity).getModules().get(2);

        JsonObject answer = new WebBridgeProbe(activity).callJsonAndWait(bridge, "{\"entranceType\":2,\"pageName\":\"home\",\"bypassFrequencyControl\":true}");

        assertEquals("notifyInAppReview", bridge.getModuleName());
        assertEquals(String.valueOf(answer), 0, answer.get("error").getAsInt());
    }
}
